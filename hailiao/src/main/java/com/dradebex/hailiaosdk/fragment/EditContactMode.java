/*
 * Names the two contact-editor modes; fromString compares a string with each constant's name and
 * returns null when neither matches.
 */
package com.dradebex.hailiaosdk.fragment;

public enum EditContactMode {
    EDITCONTACT_ADD, EDITCONTACT_EDIT;

    public static EditContactMode fromString(String action) {

        if (action.equals(EDITCONTACT_ADD.toString())) {

            return EDITCONTACT_ADD;

        } else if (action.equals(EDITCONTACT_EDIT.toString())) {

            return EDITCONTACT_EDIT;

        }

        return null;
    }
}
