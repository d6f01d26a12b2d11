/*
 * Shows a searchable list of customer-service chat contacts and opens the matching chat app when
 * one is tapped. onCreate builds the views and a fixed fallback set of contacts. requestService
 * starts a ContactListService, and its listener passes the result to handleResponse.
 * handleResponse puts either the server data or the fallback set into contactList and fills the
 * list from it. Each list item's id is its position in contactList, so a click looks the contact
 * up by that id, and contactList must stay the list that was last shown. Search keeps items whose
 * label or value contains the query, ignoring case.
 */
package com.alvalix.ppob.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.contacts.chat.ChatApp;
import app.contacts.list.ContactAdapter;
import app.contacts.list.ContactItem;
import app.contacts.net.ContactListService;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.contacts.model.ContactNumberCS;
import com.alvalix.ppob.contacts.model.DataContact;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends RecyclerViewAppSearchActivity<ContactItem> {

	/**
	 * The contacts currently shown. Item ids index into it. After a fallback it is the same list
	 * object as defaultContacts.
	 */
	public List<DataContact> contactList = new ArrayList<>();
	/**
	 * The built-in fallback contacts. loadDefaultContacts rebuilds this list.
	 */
	public List<DataContact> defaultContacts = new ArrayList<>();

	public LinearLayout headerLayout;
	public LinearLayout footerLayout;

	/**
	 * Clearing first means repeated calls don't add duplicates. An exception leaves the list
	 * partly filled and is not reported.
	 */
	public final void loadDefaultContacts() {
		try {
			defaultContacts.clear();

			addDefaultContact(ContactNumberCS.KOMPLEN_WA_PHONE, 
				"WhatsApp(WA) - CS Aplikasi + Komplen", ChatApp.WHATSAPP.getCode());

			addDefaultContact(ContactNumberCS.DEPOSIT_WA_PHONE,
				"WhatsApp(WA) - CS Deposit", ChatApp.WHATSAPP.getCode());

			addDefaultContact(ContactNumberCS.DEPOSIT_TG_ID,
				"Telegram - CS Deposit", ChatApp.TELEGRAM.getCode());

			addDefaultContact(ContactNumberCS.OPERATOR_TG_ID,
				"Telegram - CS Operator ( Info )", ChatApp.TELEGRAM.getCode());

			addDefaultContact(ContactNumberCS.SUPPORT_TG_ID,
				"Telegram - IT Support ( Info )", ChatApp.TELEGRAM.getCode());

			addDefaultContact(ContactNumberCS.CHANNEL_TG_ID,
				"Telegram - Channel Informasi", ChatApp.TELEGRAM.getCode());
		} catch (Exception e) {}

	}

	/**
	 * For WhatsApp entries the id is a phone number, and for Telegram entries it is a Telegram
	 * name. chatType is the ChatApp code that later picks the icon and the app to open.
	 */
	public final void addDefaultContact(String id, String info, Integer chatType) {
		DataContact item = new DataContact();
		item.setContact_id(id);
		item.setContact_info(info);
		item.setChat_type(chatType);
		defaultContacts.add(item);
	}

	public final void setupViews(int layout) {
		// The list and the adapter start empty and are filled later by populateList.
		super.initView(layout, new ArrayList<>(), new ContactAdapter(new ArrayList<>()));
		
		headerLayout = (LinearLayout)findViewById(R.id.layout_header);
		footerLayout = (LinearLayout)findViewById(R.id.layout_footer);
	}

	/**
	 * A null response or any code other than "00" shows the fallback contacts with a message. The
	 * old items are cleared before populating so the new ones replace them rather than append.
	 */
	public final void handleResponse(final ResponseMessageData<List<DataContact>> result) {
		if (result == null) {
			contactList = defaultContacts;
			super.showSnackbarInfo("Response is null");
		} else if ("00".equals(result.getResponse_code())) { // OK
			contactList = result.getResponse_data();
		} else {
			contactList = defaultContacts;
			UiMessages.showLongToast(getApplicationContext(), 
				"Respon data Server sedang Gangguan. Hubungi CS jika butuh bantuan!");
		}

		// Shows the header and footer again after reloadListData hid them.
		IntentHelper.setVisibility(View.VISIBLE, headerLayout, footerLayout);
		super.clearListData();
		populateList(contactList);
	}
   
    @Override
    public void requestService() {
    	try {
    		ContactListService service = new ContactListService();
    		service.withContext(ContactActivity.this);

			service.withListener(new IResponseMessageDataListener<List<DataContact>>() {
				@Override
				public void onFinish(final ResponseMessageData<List<DataContact>> result) { 
					handleResponse(result);
				}
			});

    		mSubscription = service.execute();
    	} catch (Exception e) {
    		UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setupViews(R.layout.activity_contact);
    	loadDefaultContacts();
    }

	@Override
	public void reloadListData() {
		if (!super.isConnectionOK()) {
			super.clearListData();
			contactList = defaultContacts;
			populateList(contactList);
			UiMessages.showLongToast(getApplicationContext(), 
				"Gangguan koneksi ke Server. Hubungi CS jika butuh bantuan!");
			return;
		}

		IntentHelper.setVisibility(View.GONE, headerLayout, footerLayout);
		super.clearListData();
		super.loadListData();
	}

	/**
	 * Each item's id equals its position in items. For example, the third contact gets id 2, which
	 * itemListClick uses to find it again. An empty list adds nothing and skips the adapter
	 * update. An exception stops the loop, keeps the items already added, skips
	 * updateChangeListData and shows a short toast.
	 */
	public final void populateList(final List<DataContact> items) {
		try {
			if (!items.isEmpty()) {
				int index = 0;
				int n = items.size();
				for (int i = 0; i < n; i++, index++) {
					DataContact contact = items.get(i);
					super.addItemListData(new ContactItem(index, -1, contact.getContact_id(), contact.getContact_info(), 
						ChatApp.fromCode(contact.getChat_type()).getIconRes()));
				}
				super.updateChangeListData();
			}
		} catch (Exception e) {
			UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
		}
	}

	@Override
	public List<ContactItem> doFilterList(final List<ContactItem> list, final String query) {
		final String tmpQuery = query.toLowerCase();
        final List<ContactItem> filteredList = new ArrayList<>();

		final int n = list.size();
		for (int i = 0; i < n; i++) {
	        final ContactItem contact = list.get(i);
            final String name = contact.getLabel().toLowerCase();
            final String number = contact.getValue().toLowerCase();
            if (name.contains(tmpQuery) || number.contains(tmpQuery)) {
               filteredList.add(contact);
            }
		}

		return filteredList;
	}

	@Override
	public void itemListClick(ContactItem item) {
		if (item == null) return;
		
		// The item id is used as an index into contactList, which holds only while contactList is
		// the list that populated the view.
		final DataContact contact = contactList.get(item.getId());
		int type = contact.getChat_type();
		if (type > 0) {
			if (type == ChatApp.WHATSAPP.getCode()) {
				IntentHelper.openWhatsappChat(this, contact.getContact_id());
			} else if (type == ChatApp.TELEGRAM.getCode()) {
				IntentHelper.openTelegramChat(this, contact.getContact_id());
			} else if (type == ChatApp.LINE.getCode()) {
				openLine(contact.getContact_id());
			}
		}
	}

	@Override
	public void itemListLongClick(ContactItem item) {
		if (item == null) return;

        final String copiedText = item.getLabel() + "\n" + item.getValue();
        if (!StringUtils.isEmpty(copiedText)) {
		    IntentHelper.copyToClipboard(this, "Copy [" + item.getLabel() + "] to clipboard?",
		     new String[] { copiedText });
        }
	}

    @Override
    public void onExit(boolean session) {
        finish();
    }

	public final void openLine(String phone) {
	}
}
