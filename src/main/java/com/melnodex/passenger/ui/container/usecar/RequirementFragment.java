/*
 * Builds a note editor and a save button on the SimpleScreenFragment body, with the requirement
 * tip above them when reqConf has one. setReqConf and setRequirements only affect the screen if
 * they are called before onViewCreated, and the callback only if it is set before the save tap.
 * Saving sends request 236 with the typed note, hands the kept list and the note to the callback,
 * then closes.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.CustomerIndex.ReqInfo;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The special requirements of an order ("orderId", "driverId", "note"): the passenger writes a
 * note and saves it (request 236); the caller gets it back.
 */
public class RequirementFragment extends SimpleScreenFragment {
    public static final String TAG = RequirementFragment.class.getSimpleName();
    private RequirementCallback callback;
    /**
     * Never null, because the setter replaces a null list with an empty one. It is handed back
     * unchanged, since this screen does not edit it.
     */
    private ArrayList<String> requirements = new ArrayList<String>();
    private String note;
    private ReqInfo reqConf;
    EditText noteInput;

    public static RequirementFragment newInstance(Bundle bundle) {
        RequirementFragment f = new RequirementFragment();
        f.setArguments(bundle);
        return f;
    }

    public void setCallback(RequirementCallback callback) {
        this.callback = callback;
    }

    public void setRequirements(ArrayList<String> list, String note) {
        this.requirements = list == null ? new ArrayList<String>() : list;
        this.note = note;
    }

    public void setReqConf(ReqInfo reqConf) {
        this.reqConf = reqConf;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (reqConf != null && reqConf.tip != null) {
            android.widget.TextView tip = new android.widget.TextView(getActivity());
            tip.setText(reqConf.tip);
            body.addView(tip);
        }
        noteInput = new EditText(getActivity());
        noteInput.setId(R.id.dhf_requirement_note);
        // A note from setRequirements wins over the "note" argument. This line needs the arguments
        // to be present.
        noteInput.setText(note != null ? note : getArguments().getString("note"));
        Button save = new Button(getActivity());
        save.setId(R.id.dhf_requirement_save);
        save.setText(R.string.dhf_save);
        save.setOnClickListener(this);
        android.widget.LinearLayout l = new android.widget.LinearLayout(getActivity());
        l.setOrientation(android.widget.LinearLayout.VERTICAL);
        l.addView(noteInput);
        l.addView(save);
        body.addView(l);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dhf_requirement_save) {
            String text = noteInput.getText().toString();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderId", getArguments().getString("orderId"));
            params.put("note", text);
            // No answer handler is given, so the callback gets the typed note and the screen
            // closes whatever the request's outcome.
            requestHelper.request(236, params);
            if (callback != null) {
                callback.setCusRequirement(requirements, text);
            }
            close();
        } else {
            // Clicks on any other view go to SimpleScreenFragment's handling.
            super.onClick(v);
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_requirement;
    }
}
