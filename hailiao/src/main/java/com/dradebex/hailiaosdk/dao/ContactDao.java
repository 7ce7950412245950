/*
 * Reads and writes Contact rows in MainApp's database through one instance, created on the first
 * getInstance call, which also checks that the table exists. Lookups by phone and the full list
 * only return rows whose admin is the current user phone.
 */
package com.dradebex.hailiaosdk.dao;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.entity.Contact;

import java.util.List;

public class ContactDao {
    private static ContactDao contactDao=null;

    public static ContactDao getInstance(){
        if(contactDao==null) {
            contactDao = new ContactDao();
            MainApp.getInstance().getDb().checkTableExist(Contact.class);
        }
        return contactDao;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escape(String value){
        return value==null ? null : value.replace("'", "''");
    }

    public void deleteUserContact(Contact contact) {
        MainApp.getInstance().getDb().delete(contact);
    }

    /**
     * Looks up by primary key alone, so unlike the phone lookup it does not filter by admin.
     */
    public Contact getContactById(long id){
      return MainApp.getInstance().getDb().findById(id, Contact.class);
    }
    public Contact getContactByPhone(String phone){
        List list= MainApp.getInstance().getDb().findAllByWhere(Contact.class, " phone='"+escape(phone)+"'  and admin='"+ MainApp.getInstance().getUserphone()+"'");
        // No match gives null; with several matches only the first row the query returns is used.
        if(list==null || list.size()==0){
            return null;
        }
        return (Contact)list.get(0);
    }
    public List  getUserContacts() {

        return MainApp.getInstance().getDb().findAllByWhere(Contact.class, " admin='"+ MainApp.getInstance().getUserphone() +"'");
    }

    public Contact saveUserContact(Contact contact) {
            MainApp.getInstance().getDb().saveBindId(contact);
            return contact;
    }

    public void updateUserContact(Contact contact){
        MainApp.getInstance().getDb().update(contact);
    }



}
