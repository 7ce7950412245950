/*
 * Filters a contact list against a search string and picks a strategy from the input. Input
 * starting with 0, 1 or + is matched as a substring of phone or name. Input made only of
 * double-byte GBK characters is matched against names directly. Any other input is converted by
 * PinyinConverter and checked against each name through matchContact, first by pinyin initials and
 * then by full pinyin. Results keep the order of the input list.
 */
package com.dradebex.hailiaosdk.util;

import android.text.TextUtils;

import com.dradebex.hailiaosdk.entity.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSearch {

    /**
     * 模糊查找并返回联系人ArrayList
     */
    public static ArrayList searchContacts(String search, List contactList) {
        ArrayList matches = new ArrayList<>();

        // Contacts with a null phone or a null name are skipped in this branch, even when the
        // other field would match.
        if (search.startsWith("0") || search.startsWith("1") || search.startsWith("+")) {
            // 电话号码
            for (Iterator iterator = contactList.iterator(); iterator.hasNext(); ) {
                Contact c = (Contact) iterator.next();
                if (c.getPhone() != null && c.getName() != null) {
                    if ((c.getPhone().contains(search)) || (c.getName().contains(search))) {
                        matches.add(c);
                    }
                }
            }
        } else {
            // Any exception, including the checked one getBytes("GBK") can throw, ends the search
            // and returns the matches collected so far.
            try {
                // GBK stores each Chinese character in 2 bytes and ASCII in 1, so a byte count of
                // twice the length means every character is double-byte; e.g. a two-character
                // Chinese name gives 4 bytes. An empty search also passes (0 == 0), and
                // contains("") then matches every contact that has a name.
                if (search.getBytes("GBK").length == search.length() * 2) {
                    // 中文姓名
                    String name;

                    for (Iterator iterator = contactList.iterator(); iterator.hasNext(); ) {
                        Contact c = ((Contact) iterator.next());
                        name = c.getName();
                        if (name != null && name.contains(search)) {
                            matches.add(c);
                        }
                    }
                } else {
                    // 拼音姓名
                    search = PinyinConverter.getInstance().convert(search);
                    // The search has just been replaced by its pinyin conversion, so input that
                    // mixes Latin letters and Chinese characters is compared in pinyin form.
                    for (Iterator iterator = contactList.iterator(); iterator.hasNext(); ) {
                        Contact c = ((Contact) iterator.next());
                        if (matchContact(c, search)) {
                            matches.add(c);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return matches;
    }

    /**
     * 根据搜索框输入的内容匹配联系人
     */
    public static boolean matchContact(Contact user, String query) {
        boolean matched = false;
        // A contact with an empty name, or an empty query, never matches.
        if (!TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(query)) {

            //比较首字母
            if (query.length() < 6) {
                // Queries shorter than 6 characters are first tried as a case-insensitive prefix
                // of the name's initials. Pattern.quote makes the query literal, so characters
                // such as "." or "+" are not read as regex syntax.
                String initials = PinyinUtil.toInitials(user.getName());
                Pattern p = Pattern.compile("^" + Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(initials);
                matched = m.find();
            }

            // 比较全拼 的时候
            if (!matched) {
                // Reached when the query has 6 or more characters or the initials did not match:
                // the query may then appear anywhere in the full pinyin, ignoring case. A
                // 6-character query therefore skips the initials check entirely.
                String fullPinyin = PinyinConverter.getInstance().convert(user.getName());
                Pattern p2 = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher m2 = p2.matcher(fullPinyin);
                matched = m2.find();
            }
        }
        return matched;
    }

}
