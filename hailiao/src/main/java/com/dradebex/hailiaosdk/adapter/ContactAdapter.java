/*
 * Backs a contact list view and implements SectionIndexer so that rows grouped by sort letter get
 * a header on the first row of each group. Each row shows the contact's name, phone number and,
 * where it starts a group, its sort letter. formatPhone splits a phone string into a dialing
 * prefix and the remaining number, choosing the prefix by its length. The constructor fills a map
 * from dialing prefixes, in both "00" and "+" forms, to country labels. setContacts swaps the list
 * and refreshes the view, and setFilterText stores a search string that getView checks.
 */
package com.dradebex.hailiaosdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.entity.Contact;

import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	/**
	 * Raw list whose elements are cast to Contact when read.
	 */
	private List contacts;
	private List sourceList;
	private String filterText;
        /**
         * Keys are dialing prefixes, including "086" for China, and values are upper-case country
         * label strings.
         */
        private HashMap countryCodes=new HashMap();
	
    public ContactAdapter(Context context,List contacts,List sourceList) {
        this.context=context;
        this.contacts=contacts;
        this.sourceList=sourceList;
        countryCodes.put("00850","CODE_NORTHKOREA");
        countryCodes.put("+850","CODE_NORTHKOREA");
        countryCodes.put("0063","CODE_PHILIPPINES");
        countryCodes.put("+63","CODE_PHILIPPINES");
        countryCodes.put("0082","CODE_KOREA");
        countryCodes.put("+82","CODE_KOREA");
        countryCodes.put("00996","CODE_KYRGYZSTAN");
        countryCodes.put("+996","CODE_KYRGYZSTAN");
        countryCodes.put("00855","CODE_KAMPUCHEA");
        countryCodes.put("+855","CODE_KAMPUCHEA");
        countryCodes.put("00856","CODE_LAOS");
        countryCodes.put("+856","CODE_LAOS");
        countryCodes.put("00977","CODE_NEPAL");
        countryCodes.put("+977","CODE_NEPAL");
        countryCodes.put("0095","CODE_BURMA");
        countryCodes.put("+95","CODE_BURMA");
        countryCodes.put("00976","CODE_MONGOLIA");
        countryCodes.put("+976","CODE_MONGOLIA");
        countryCodes.put("00880","CODE_BANGLADESH");
        countryCodes.put("+880","CODE_BANGLADESH");
        countryCodes.put("0060","CODE_MALAYSIA");
        countryCodes.put("+60","CODE_MALAYSIA");
        countryCodes.put("0081","CODE_JAPAN");
        countryCodes.put("+81","CODE_JAPAN");
        countryCodes.put("0066","CODE_THAILAND");
        countryCodes.put("+66","CODE_THAILAND");
        countryCodes.put("0091","CODE_INDIA");
        countryCodes.put("+91","CODE_INDIA");
        countryCodes.put("0084","CODE_VIETNAM");
        countryCodes.put("+84","CODE_VIETNAM");
        countryCodes.put("0086","CODE_CHINA");
        countryCodes.put("086","CODE_CHINA");
        countryCodes.put("+86","CODE_CHINA");
        
    }
    public Contact getContact(int posi) {
        return (Contact) contacts.get(posi);
    }
    /**
     * Strips spaces and dashes, then, for strings of 11 or more characters, splits off a leading
     * prefix. The prefix groups are tried in order: two characters, three, four, then five. For
     * example, "+86 138-0000-0000" becomes "+8613800000000", which matches "+86", giving code
     * "+86" and number "13800000000". A string shorter than 11 characters after stripping keeps no
     * prefix. type "code" returns the prefix, and any other type returns the number. A null type
     * or phone throws.
     */
    public String formatPhone(Contact contact,String type)
    {
    	 String p=contact.getPhone();
    	 String code=new String();
    	 p=p.replace(" ", "");
    	 p=p.replace("-", "");
    	 if(p.length()>=11)
         {
            // 按区号前缀的长度拆出区号和号码
            if(p.startsWith("86") || p.startsWith("63") || p.startsWith("82") || p.startsWith("95") || p.startsWith("60") || p.startsWith("81")
            	   || p.startsWith("66") || p.startsWith("91") || p.startsWith("84")) 
        	{
            	code=p.substring(0,2);
            	p = p.substring(2);
        	}
            else if(p.startsWith("+86") || p.startsWith("+63") || p.startsWith("+82") || p.startsWith("+95") || p.startsWith("+60") || p.startsWith("+81")
        		|| p.startsWith("+66") || p.startsWith("+91") || p.startsWith("+84")|| p.startsWith("850") || p.startsWith("996") 
        		|| p.startsWith("855") || p.startsWith("856") || p.startsWith("977")|| p.startsWith("976") || p.startsWith("880")) 
            {
            	code=p.substring(0,3);
            	p = p.substring(3);
            }
            else if(p.startsWith("+850") || p.startsWith("0850") || p.startsWith("+996")|| p.startsWith("0996") 
            	|| p.startsWith("+855") || p.startsWith("0855") || p.startsWith("+856") || p.startsWith("0856") 
            	|| p.startsWith("+977") || p.startsWith("0977") || p.startsWith("+976") || p.startsWith("0976") 
            	|| p.startsWith("+880") || p.startsWith("0880") || p.startsWith("0086") || p.startsWith("0063") 
            	|| p.startsWith("0082") ||p.startsWith("0095")||p.startsWith("0060") || p.startsWith("0081")||p.startsWith("0066") 
            	|| p.startsWith("0091")||p.startsWith("0084")) 
            {
            	code=p.substring(0,4);
               	p = p.substring(4);
            }
            else if(p.startsWith("00850") || p.startsWith("00996") || p.startsWith("00855") || p.startsWith("00856") || p.startsWith("00977") || p.startsWith("00976")
              	|| p.startsWith("00880")) 
            {
            	code=p.substring(0,5);
             	p = p.substring(5);
            }
            else
            {//若非以+86开头则将前面（）及内容去掉
            	// When no known prefix matches, everything up to and including the first ')' is
            	// dropped, so "(010)12345678901" becomes "12345678901".
            	if(p.contains(")"))
            	{
            		int n=p.indexOf(')');
            		p=p.substring(n+1);
            	}
            }
        }
      if(type.equals("code"))	  
      {
    	   return code;
      }
      else
      {
    	return   p;
      }
    }
    public void setFilterText(String filterText){
    	this.filterText=filterText;
    }
    
   
    /**
     * Unlike the constructor, this replaces the list reference and triggers a redraw.
     */
    public void setContacts(List contacts) {
    	this.contacts = contacts;
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return ((Contact) contacts.get(position)).getId();
    }

    /**
     * Linear scan for the first contact whose upper-cased first sort-letter character equals
     * section, compared as a char code. It returns -1 when none matches, and an empty sort letter
     * throws.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
        	Contact contact = (Contact) contacts.get(i);
            if (contact.getSortLetter().toUpperCase().charAt(0) == section){
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the first character of the upper-cased sort letter, as getPositionForSection does. An
     * empty sort letter throws.
     */
    @Override
    public int getSectionForPosition(int position) {
        return ((Contact) contacts.get(position)).getSortLetter().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Reuses convertView through the holder stored in its tag, and inflates the row layout only
     * when there is no view to recycle.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ContactViewHolder holder = null;
    	Contact contact = (Contact)contacts.get(position);
        if (convertView == null) {
            holder = new ContactViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "listviewitem_import_contact"),null);
            holder.title = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "importContact_title"));
            holder.catalog = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "importContact_catalog"));
            holder.number = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "importContact_tv_number"));
            convertView.setTag(holder);
        } else {
        	holder = (ContactViewHolder) convertView.getTag();
        }
        // The group header shows only on the first row of each letter group. With sort letters A,
        // A, B, position 1 has section 'A', whose first position is 0, so its header is hidden,
        // while position 2 is the first 'B' and shows one. This works only when contacts are
        // grouped by sort letter.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(""+ contact.getSortLetter());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        Contact c = getContact(position);
        holder.title.setText(c.getName());
        holder.number.setText(c.getPhone());
        // The filter text is only looked for, in the phone number first and then in the name.
        if(!TextUtils.isEmpty(filterText)){
	        int start = c.getPhone().indexOf(filterText);
	        if(start != -1){
	        	
	        }
	        start = c.getName().indexOf(filterText);
	        if(start != -1){
	        	
	        }
        }
        return convertView;
    }

}
