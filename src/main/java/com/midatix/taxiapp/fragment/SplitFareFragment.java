/*
 * Builds the contact picker. onActivityCreated sets up the list and either loads the contacts at
 * once or asks for READ_CONTACTS, and onRequestPermissionsResult loads them once access is
 * granted. loadContacts fills contactList from the phone contacts provider and gives it to
 * SplitFareAdapter, whose callback then replaces contactList with the adapter's list. onClick
 * reads the checked flags from contactList, so Done only sees the ticks that reached that list.
 */
package com.midatix.taxiapp.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.adapter.SplitFareAdapter;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.pojo.SplitFareContact;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts to split a fare with. Done stores the checked names, joined with
 * ",", in the preference "spiltfare_contact", which the fare requests send as
 * "splitfare_contact", and goes back.
 */
public class SplitFareFragment extends BaseFragment {

    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Replaced as a whole by loadContacts and by the adapter callback. If Done is pressed before
     * any contacts load, the list is empty and an empty string is stored.
     */
    private List<SplitFareContact> contactList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_split_fare_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("SPLIT FARE");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the drawer locked while this screen shows; drawerLock() below locks it the same
        // way.
        homeNavigator.drawerLock(true);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // Requested through the fragment rather than the activity, so the answer comes to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, Constant.CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled. The recycleView check skips loading
        // when the answer comes after onDestroyView has unbound the views.
        if (requestCode == Constant.CONTACT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && recycleView != null) {
            loadContacts();
        }
    }

    /**
     * One row per phone number, sorted by name.
     */
    void loadContacts() {
        // A new list on each call, so loading again does not append a second copy of every
        // contact.
        contactList = new ArrayList<>();
        // The Phone table gives one row per phone number, so a contact with two numbers shows up
        // twice. Rows come sorted by display name.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves the list empty, and the adapter is still set so the screen shows an
        // empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SplitFareContact splitFareContact = new SplitFareContact();
                splitFareContact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                splitFareContact.setImage(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
                contactList.add(splitFareContact);
            }
            cursor.close();
        }
        recycleView.setAdapter(new SplitFareAdapter(contactList, getActivity(), new SplitFareAdapter.ClickCallBack() {
            @Override
            public void onIsClick(List<SplitFareContact> splitFareContacts) {
                // The adapter hands back its list with the current checked flags; onClick depends
                // on this to see the ticks.
                contactList = splitFareContacts;
            }
        }));
    }

    @Override
    public void drawerLock() {
        // Same lock as in onActivityCreated.
        homeNavigator.drawerLock(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears toolBarTitle and recycleView, which is what the null check in
        // onRequestPermissionsResult relies on.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.imageViewBack, R.id.textViewDone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;

            // Keeps only the checked rows in list order. For example, with Ann and Bob checked and
            // Cy not, the stored value is "Ann,Bob".
            case R.id.textViewDone:
                List<String> names = new ArrayList<>();
                for (SplitFareContact splitFareContact : contactList) {
                    if (splitFareContact.isChecked()) {
                        names.add(splitFareContact.getName());
                    }
                }
                // TextUtils.join gives "" when nothing is checked, so an earlier choice is
                // overwritten with an empty value.
                SharedPreference.getInstance().setSharedPreferenceData(Constant.SPILTFARE_CONTACT, TextUtils.join(",", names));
                getActivity().onBackPressed();
                break;
        }
    }
}
