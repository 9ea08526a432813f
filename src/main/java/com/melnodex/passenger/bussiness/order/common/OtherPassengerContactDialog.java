/*
 * A dialog that shows a name above a list of phone numbers. Tapping a number closes the dialog and
 * hands the name and that number to the listener, while the cancel button only closes it. Views
 * are looked up in onCreate, which runs when the dialog is first shown. showContacts therefore
 * needs the dialog to have been shown already, or its view fields are still null.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.passenger.R;

import java.util.List;

public class OtherPassengerContactDialog extends Dialog {
    private Context context;
    private OnContactSelectedListener listener;
    private List<String> contacts;

    private TextView nameView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ycar_dialog_otherpsg_contacts);
        initViews();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.dialog_otherpsg_name);
        listView = (ListView) findViewById(R.id.dialog_otherpsg_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the callback runs, so the listener can safely open
                // another screen or dialog.
                OtherPassengerContactDialog.this.dismiss();

                if (listener != null) {
                    // The name is read back from the title view, which holds the last name given
                    // to showContacts. The position indexes the same list the adapter was built
                    // from.
                    listener.onContactSelected(nameView.getText().toString(), contacts.get(position));
                }
            }
        });
        findViewById(R.id.dialog_otherpsg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherPassengerContactDialog.this.dismiss();
            }
        });
    }

    public OtherPassengerContactDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    /**
     * Each call replaces the listener, the list and the adapter, so the rows and any later taps
     * reflect only the latest call.
     */
    public void showContacts(String name, List<String> contacts, OnContactSelectedListener listener) {
        this.listener = listener;
        this.contacts = contacts;

        nameView.setText(name);
        listView.setAdapter(new OtherPassengerContactAdapter(this.context, contacts));
    }

    public interface OnContactSelectedListener {
        void onContactSelected(String name, String phone);
    }
}
