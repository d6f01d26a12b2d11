/*
 * Caches a customer contact list and a separate size number in a private SharedPreferences file
 * named CONTACT_DATA. Gson stores the list as one JSON string and rebuilds it into a mutable list
 * on read, while the size is a plain int. Every method catches its own exceptions and logs to
 * standard output, so callers get an empty list or zero rather than an exception.
 */
package app.contact.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvalix.ppob.customers.model.DataCustomer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactStore {

    public Context context;
    public SharedPreferences preferences;
    /**
     * One editor is made in the constructor and reused by every write, and each write ends with a
     * synchronous commit.
     */
    public SharedPreferences.Editor editor;

    public ContactStore(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences("CONTACT_DATA", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public void clear() {
        try {
            // Clears the whole file, which removes both the list and the size.
            editor.clear();
            editor.commit();
            System.out.println("[ContactSharedPreference] clearStore done ...");
        } catch (Exception e) {
            System.out.println("[ContactSharedPreference] clearStore error : " + e.getMessage());
        }
    }

    /**
     * Stored apart from the list, so nothing here keeps it equal to the list's length.
     */
    public void saveOriginalSize(int size) {
        try {
            editor.putInt("Contact_Size", size);
            editor.commit();
            System.out.println("[ContactSharedPreference] saveOriginalSize done... : " + size);
        } catch (Exception e) {
            System.out.println("[ContactSharedPreference] saveOriginalSize error : " + e.getMessage());
        }
    }

    public void saveList(List<DataCustomer> contactDataList) {
        try {
            Gson gson = new Gson();
            String tmp = gson.toJson(contactDataList);
            editor.putString("Contact_List", tmp);
            editor.commit();
            System.out.println("[ContactSharedPreference] saveList done... " + contactDataList.size());
        } catch (Exception e) {
            System.out.println("[ContactSharedPreference] saveList error : " + e.getMessage());
        }
    }

    public List<DataCustomer> getList() {
        List<DataCustomer> list = new ArrayList<DataCustomer>();
        DataCustomer[] dataCustomers;
        try {
            // If the key is missing, the empty list made above is returned.
            if (preferences.contains("Contact_List")) {
                String tmp = preferences.getString("Contact_List", null);
                Gson gson = new Gson();
                dataCustomers = gson.fromJson(tmp, DataCustomer[].class);
                // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can
                // add to or remove from.
                list = Arrays.asList(dataCustomers);
                list = new ArrayList<DataCustomer>(list);
                System.out.println("[ContactSharedPreference] getList done... " + list.size());
            }
        } catch (Exception e) {
            // Bad JSON, or a stored JSON null that makes asList throw, ends here with a new empty
            // list.
            list = new ArrayList<DataCustomer>();
            System.out.println("[ContactSharedPreference] getList error : " + e.getMessage());
        }
        return list;
    }

    public int getOriginalSize() {
        int size = 0;
        try {
            if (preferences.contains("Contact_Size")) {
                // Returns 0 both when the key is absent and when 0 was saved.
                size = preferences.getInt("Contact_Size", 0);
                System.out.println("[ContactSharedPreference] getOriginalSize done... : " + size);
            }
        } catch (Exception e) {
            System.out.println("[ContactSharedPreference] getOriginalSize error : " + e.getMessage());
        }
        return size;
    }

}
