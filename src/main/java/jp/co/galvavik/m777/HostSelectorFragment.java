/*
 * Shows a list of candidate server hosts and lets the user pick one, together with a few option
 * check boxes. The hosts are a fixed built-in set, hosts typed earlier and saved, and one
 * free-text entry. The decision button packs the choice into a Bundle and opens the nested
 * HostNameConfirmDialog, whose OK button writes the choice to static state and to two
 * SharedPreferences files, then calls the registered HostDefinedListener once. The static helpers
 * read the committed host, port and sandbox flags, or clear the commit, without the fragment being
 * on screen. A sequence of four flings shows rows that start hidden.
 */
package jp.co.galvavik.m777;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.galvavik.m777.dialog.fragment.M7DefaultDialogFragment;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

public class HostSelectorFragment extends Fragment {

    public static final String TAG = "HostSelectorFragment";

    /**
     * Bundle keys shared by three places: the decision button in onActivityCreated,
     * HostNameConfirmDialog.newInstance and the dialog's onActivityCreated. Each writer and reader
     * must use the same constant, or the dialog silently gets defaults.
     */
    private static final String CONFIRM_TYPE_KEY = "TYPE";
    private static final String CONFIRM_MSG_KEY = "MSG";
    private static final String CONFIRM_HOSTNAME_KEY = "HOST";
    private static final String CONFIRM_CHECKBOX_KEY = "BOX";
    private static final String CONFIRM_SANDBOX = "SANDBOX";
    private static final String CONFIRM_ADDPORT = "ADDPORT";
    private static final String CONFIRM_APPLIID = "APPLIID";
    private static final String CONFIRM_APPLIVERSION = "APPLIVERSION";
    private static final String CONFIRM_MUID = "MUID";
    private static final String CONFIRM_EDITFLAG_KEY = "EDIT";

    /**
     * Keys in the "COMMIT" preferences file. The three mock keys are also stored with an "sw"
     * suffix that holds whether that value was switched on, written by the dialog's OK handler and
     * read back by initMockEdit.
     */
    private static final String PREF_COMMITTED = "COMMIT";
    private static final String PREF_COMMITTED_FLAG = "CF";
    private static final String PREF_COMMITTED_HOST_NAME = "CHN";
    private static final String PREF_COMMITTED_SANDBOX = "SBX";
    private static final String PREF_COMMITTED_ADDPORT = "ADP";
    private static final String PREF_COMMITTED_APPLIID = "APID";
    private static final String PREF_COMMITTED_APPLIVERSION = "APVC";
    private static final String PREF_COMMITTED_MUID = "MUID";

    /**
     * Comma-joined list of hosts that were typed into the edit row and confirmed. The dialog's OK
     * handler appends to it, and an additional row's delete button removes one entry from it.
     */
    private static final String PREF_OTHER_HOST = "HOSTS";
    private static final String PREF_OTHER_HOST_NAMES = "NAMES";

    /**
     * Appended by getSelectedHostName when the add-port flag is stored, so host "a.b" is returned
     * as "a.b:8080".
     */
    private static final String ADD_PORT = ":8080";
    /**
     * Static so it outlives the fragment. It is set by isCommitted(context, true) from preferences
     * or by the dialog's OK button, and it is read by getSelectedHostName.
     */
    private static String selectedHostName = null;
    private static final int DEFAULT_COLOR = Color.rgb(0, 0, 0);
    private static final int SELECTED_COLOR = Color.rgb(20, 20, 200);
    /**
     * Invoked by the dialog's OK handler and then set back to null, so a listener passed to
     * setOnDefinedListener fires at most once.
     */
    private static HostDefinedListener definedListener = null;
    /**
     * Index into hostArray of the highlighted row, or -1 for none. The decision button treats -1
     * as a request for the app's default host.
     */
    private int selectHostIndex = -1;
    private LinearLayout layoutTop;
    private ArrayList<HostItem> hostArray;
    /**
     * edittexts holds the fields whose focus clearEditTextFocus drops. entries holds every
     * selectable view whose background clearOtherSelected resets. secret holds rows kept hidden
     * until the fling sequence succeeds.
     */
    private ArrayList<EditText> edittexts = new ArrayList<EditText>();
    private ArrayList<View> entries = new ArrayList<View>();
    private ArrayList<View> secret = new ArrayList<View>();
    /**
     * Serves as the edit row's hint and as its initial HostItem host name. The decision button
     * rejects any host that still starts with this text.
     */
    private final String edittextHint = "please input host";

    public HostSelectorFragment() {}

    /**
     * Returns null until a host has been chosen in this process or loaded by isCommitted(context,
     * true). The port suffix depends only on the flag stored in preferences, not on any fragment
     * state.
     */
    public static String getSelectedHostName(Context context) {
        if(selectedHostName == null){
            return null;
        }
        if(isAddPort(context)){
            return selectedHostName+ADD_PORT;
        }
        return selectedHostName;
    }

    /**
     * Reads the commit flag. When update is true and the flag is set, it also loads the committed
     * host name into selectedHostName and posts a toast through a Handler on the main looper, so
     * the toast is shown on the UI thread whichever thread calls this. The toast text calls
     * M777Utility.getM7Authority() when the Runnable runs.
     */
    public static boolean isCommitted(final Context context, boolean update) {
        SharedPreferences pref = context.getSharedPreferences(PREF_COMMITTED, Context.MODE_PRIVATE);
        boolean is_committed = pref.getBoolean(PREF_COMMITTED_FLAG, false);
        if(update && is_committed) {
            String hostname = pref.getString(PREF_COMMITTED_HOST_NAME, null);
            if(hostname != null){
                selectedHostName = new String(hostname);
            }
            new Handler(context.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast t = Toast.makeText(context,
                            "--- Host Selector Info --- \nConnect to\n" + M777Utility.getM7Authority() + "\n",
                            Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            });
        }
        return is_committed;
    }

    /**
     * Written by the dialog's OK handler from the sandbox check box. Returns false when nothing
     * was ever saved.
     */
    public static boolean isForceSandbox(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_COMMITTED, Context.MODE_PRIVATE);
        return pref.getBoolean(PREF_COMMITTED_SANDBOX, false);
    }

    /**
     * Written by the dialog's OK handler from the add-port check box. getSelectedHostName also
     * consults it on every call.
     */
    public static boolean isAddPort(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_COMMITTED, Context.MODE_PRIVATE);
        return pref.getBoolean(PREF_COMMITTED_ADDPORT, false);
    }

    /**
     * Returns at once, without a toast, when nothing is committed. Otherwise it clears only the
     * flag and the host name; the sandbox, port and mock values stay stored. The static
     * selectedHostName is not touched, so getSelectedHostName keeps returning it in this process.
     */
    public static void resetCommitted(final Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_COMMITTED, Context.MODE_PRIVATE);
        boolean is_committed = pref.getBoolean(PREF_COMMITTED_FLAG, false);
        if(! is_committed) {
            return;
        }
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean(PREF_COMMITTED_FLAG, false);
        e.remove(PREF_COMMITTED_HOST_NAME);
        e.apply();
        new Handler(context.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast t = Toast.makeText(context,
                        "--- Host Selector Info --- \n HOST locked has been cancelled.", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.host_select_layout, container, false);
    }

    /**
     * The fling sequence must arrive in the order held in command: RIGHT, DOWN, LEFT, UP. The
     * constants UP to RIGHT double as indexes into directions.
     */
    private static final int DIRECTION_MAX = 4;
    private static final int UP = 0;
    private static final int DOWN = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;
    /**
     * Number of sequence steps matched so far. A wrong fling resets it to 0; once it equals
     * command.length, later flings no longer change it.
     */
    private int command_progress = 0;
    private final boolean[] directions = new boolean[DIRECTION_MAX];
    private final int command[] = new int[] { RIGHT, DOWN, LEFT, UP };
    /**
     * Minimum travel in pixels along one axis before a fling counts as a move in that direction.
     */
    final int GESTURE_THRESHOLD = 200;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // The direction comes from the distance between the down and up events; velocity is
            // only logged. When both axes pass the threshold, the shorter one is zeroed so a
            // diagonal counts as one direction: dx=300, dy=-250 counts as RIGHT only.
            float flingX = e2.getX() - e1.getX();
            float flingY = e2.getY() - e1.getY();
            if (command_progress < command.length) {
                if (Math.abs(flingX) > GESTURE_THRESHOLD
                        && Math.abs(flingY) > GESTURE_THRESHOLD) {
                    if (Math.abs(flingX) > Math.abs(flingY)) {
                        flingY = 0;
                    } else {
                        flingX = 0;
                    }
                }
                directions[UP] = (flingY < -GESTURE_THRESHOLD);
                directions[DOWN] = (flingY > GESTURE_THRESHOLD);
                directions[LEFT] = (flingX < -GESTURE_THRESHOLD);
                directions[RIGHT] = (flingX > GESTURE_THRESHOLD);

                // Only the direction expected at the current step advances the count. Any other
                // fling, including one too short to set any direction, restarts the sequence at
                // step 0.
                if (directions[command[command_progress]]) {
                    ++command_progress;
                } else {
                    command_progress = 0;
                }
                M7Log.d("GestureDetector#onFling command progress:" + command_progress+"");
                if (command_progress == command.length) {
                    M7Log.d("GestureDetector#onFling command SUCCESSFUL.");
                    // Makes every row collected in secret visible.
                    getActivity().runOnUiThread(new Runnable(){
                        public void run(){
                            Iterator<View> it = secret.iterator();
                            while (it.hasNext()) {
                                View view = it.next();
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
            M7Log.d("GestureDetector#onFling flingX:" + flingX
                    + ", flingY:" + flingY
                    + ", velocityX:" + velocityX
                    + ", velocityY:" + velocityY);
            // Returns false, so the fling is not reported as consumed.
            return false;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must carry "isMock". In mock mode no gesture detector is attached, so
        // hidden rows stay hidden, and the three mock edit rows are shown instead of removed.
        final boolean isMock = getArguments().getBoolean("isMock");

        if(!isMock) {
            gestureDetector = new GestureDetector(getActivity(), gestureListener);
            ((M777Activity) getActivity()).addGestureDetector(gestureDetector);
        }

        // Tapping empty space hides the keyboard and takes focus off every edit field.
        layoutTop = (LinearLayout) getActivity().findViewById(R.id.host_select_layout_top);
        layoutTop.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                clearEditTextFocus();
            }
        });

        LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.hostname_list_top);

        // Built-in hosts come first, then saved ones, and views are added to ll in the same order.
        // This keeps each row's work_index equal to its position in hostArray.
        hostArray = this.getHostNames(getArguments());

        final SharedPreferences pref = getActivity().getSharedPreferences(PREF_OTHER_HOST, Context.MODE_PRIVATE);
        String names = pref.getString(PREF_OTHER_HOST_NAMES, "");
        M7Log.i("GET SAVE Preference:"+names);
        // The saved string is the comma-joined list kept by the dialog. For example, "a,b" adds
        // rows "a" and "b", both of type TYPE_ADDITIONAL.
        if(!names.equals("")) {
            if(names.startsWith(",")) {
                names = names.substring(1, names.length());
            }
            String[] name_array = names.split(",");
            for(int i = 0; i < name_array.length; i++){
                String name = name_array[i];
                if (name != null){
                    hostArray.add(new HostItem(name, HostItem.TYPE_ADDITIONAL));
                }
            }
        }

        // Each HostItem becomes one row built from one of three layouts. work_index is captured so
        // that each row's listeners select the matching hostArray entry.
        for(int i = 0; i < hostArray.size(); i++){
            final int work_index = i;
            final HostItem hi = hostArray.get(i);
            View cll;
            // Edit row: it can take focus only after a touch. The touch makes it the selection and
            // requests the keyboard. Every text change is copied into hi, so the decision button
            // reads the typed host from hostArray.
            if(hi.isEditText()){
                cll = getActivity().getLayoutInflater().inflate(R.layout.host_select_edit_item, null);
                final EditText et = (EditText)cll.findViewById(R.id.hostname_edittext);
                entries.add(et);
                et.setHint(hi.getHostName());
                et.setHintTextColor(Color.rgb(64,64,64));
                et.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // Views are matched by hashCode here and in clearOtherSelected.
                        if(et.hashCode() != v.hashCode()) {
                            return false;
                        }
                        et.setFocusable(true);
                        et.setFocusableInTouchMode(true);
                        et.requestFocus();
                        selectHostIndex = work_index;
                        et.setBackgroundColor(SELECTED_COLOR);
                        clearOtherSelected(et);
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        // Returning false leaves the touch to the EditText itself, so it still
                        // places the cursor.
                        return false;
                    }
                });
                et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(et.hashCode() != v.hashCode()) {
                            return;
                        }
                        et.setCursorVisible(hasFocus);
                    }
                });
                et.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {}
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {}
                    public void afterTextChanged(Editable s) {
                        // After the user types and then clears the field, the host name becomes
                        // "", which the decision button rejects as empty.
                        hi.setHostName(s.toString());
                    }
                });
                edittexts.add(et);
            } else if(hi.isAdditionalText()) {
                cll = getActivity().getLayoutInflater().inflate(R.layout.host_select_additional_item, null);
                final TextView tv = (TextView)cll.findViewById(R.id.hostname_text);
                entries.add(tv);
                tv.setText(hi.getHostName());
                tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(selectHostIndex == work_index) { // unselect
                            selectHostIndex = -1;
                            v.setBackgroundColor(DEFAULT_COLOR);
                        } else { // select
                            selectHostIndex = work_index;
                            v.setBackgroundColor(SELECTED_COLOR);
                            clearOtherSelected(v);
                            clearEditTextFocus();
                        }
                    }
                });

                final View lockCll = cll;
                Button btn = (Button)cll.findViewById(R.id.delete_button);
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        clearEditTextFocus();
                        // The row is only hidden; its HostItem stays in hostArray so later indexes
                        // stay valid. The selection is cleared if it pointed at this row.
                        lockCll.setVisibility(View.GONE);
                        if(selectHostIndex == work_index){
                            selectHostIndex = -1;
                        }
                        String now_hosts = pref.getString(PREF_OTHER_HOST_NAMES, "");
                        if(!now_hosts.equals("")) {
                            // This removes the first entry equal to the host and joins the rest
                            // again. For example, "a,b,c" minus "b" gives "a,c".
                            ArrayList<String> kept = new ArrayList<String>();
                            boolean removed = false;
                            for (String name : now_hosts.split(",")) {
                                if (name.equals("")) {
                                    continue;
                                }
                                if (!removed && name.equals(hi.getHostName())) {
                                    removed = true;
                                    continue;
                                }
                                kept.add(name);
                            }
                            now_hosts = TextUtils.join(",", kept);
                            SharedPreferences.Editor e = pref.edit();
                            e.putString(PREF_OTHER_HOST_NAMES, now_hosts);
                            e.apply();
                            M7Log.i("DELETE SAVE Preference : " + hi.getHostName() + ", PREF:" + now_hosts);
                        }
                    }
                });
            }else{
                // Built-in row: it shows "description [host]" and is truncated at the end when too
                // long.
                cll = getActivity().getLayoutInflater().inflate(R.layout.host_select_item, null);
                final TextView tv = (TextView)cll.findViewById(R.id.hostname_text);
                entries.add(tv);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setText(hi.getDescription() + " [" + hi.getHostName()+"]");
                tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if(selectHostIndex == work_index) { // unselect
                            selectHostIndex = -1;
                            v.setBackgroundColor(DEFAULT_COLOR);
                        } else { // select
                            selectHostIndex = work_index;
                            v.setBackgroundColor(SELECTED_COLOR);
                            clearOtherSelected(v);
                            clearEditTextFocus();
                        }
                    }
                });
                // The built-in row whose host equals this literal starts hidden and is added to
                // secret, so only the fling sequence shows it.
                if ( "mb7.game.sp.obdelor.jp".equals(hi.getHostName()) ) {
                    secret.add(cll);
                    cll.setVisibility(View.GONE);
                }
            }
            ll.addView(cll);
        }

        // This box's listener does nothing; the decision button reads its checked state directly.
        final CheckBox dont_show_next_time_checkbox =
                (CheckBox)getActivity().findViewById(R.id.dont_show_next_time_checkbox);
        dont_show_next_time_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // The sandbox and port boxes start from the values stored at the last OK.
        final CheckBox mobage_sandbox_check_box =
                (CheckBox)getActivity().findViewById(R.id.mobage_sandbox_check_box);
        if(isForceSandbox(getActivity())){
            mobage_sandbox_check_box.setChecked(true);
        }

        final CheckBox add_port_checkbox =
                (CheckBox)getActivity().findViewById(R.id.add_port_checkbox);
        if(isAddPort(getActivity())) {
            add_port_checkbox.setChecked(true);
        }

        final TextView dont_show_next_time_checkbox_text =
                (TextView)getActivity().findViewById(R.id.dont_show_next_time_checkbox_text);
        // Each label toggles the check box next to it, so a tap on the text has the same effect as
        // a tap on the box.
        dont_show_next_time_checkbox_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean now_checked = dont_show_next_time_checkbox.isChecked();
                dont_show_next_time_checkbox.setChecked(!now_checked);
            }
        });

        final TextView mobage_sandbox_check_text =
                (TextView)getActivity().findViewById(R.id.mobage_sandbox_check_text);
        mobage_sandbox_check_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean now_checked = mobage_sandbox_check_box.isChecked();
                mobage_sandbox_check_box.setChecked(!now_checked);
            }
        });

        final TextView add_port_checkbox_text =
                (TextView)getActivity().findViewById(R.id.add_port_checkbox_text);
        add_port_checkbox_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean now_checked = add_port_checkbox.isChecked();
                add_port_checkbox.setChecked(!now_checked);
            }
        });

        Button btn = (Button)getActivity().findViewById(R.id.decision_button);
        // Builds the dialog arguments. With no selection the type is TYPE_DEFAULT. With a
        // selection it is TYPE_CONFIRM carrying that row's host. Some selections become TYPE_ALERT
        // with no host name, so the dialog has nothing to store.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearEditTextFocus();

                int confirmtype;
                String message;
                String hostname = null;
                Bundle args = new Bundle();
                if(isMock) {
                    // In mock mode the mock values are added first, each one only when its box is
                    // checked and its text is non-empty.
                    addMockParamater(args);
                }
                if (selectHostIndex == -1) {
                    confirmtype = HostNameConfirmDialog.TYPE_DEFAULT;
                    message = "Start with the APP default setting?\n(" + M777Utility.getM7Authority() + ")";
                } else {
                    HostItem hi = hostArray.get(selectHostIndex);
                    confirmtype = HostNameConfirmDialog.TYPE_CONFIRM;
                    message = "Connect to the " + hi.getHostName() + "?";
                    hostname = hi.getHostName();
                    // CONFIRM_EDITFLAG_KEY tells the dialog to append the typed host to the saved
                    // list on OK. A typed host that starts with the same literal as the hidden
                    // built-in row is refused.
                    if (hi.isEditText()){
                        args.putBoolean(CONFIRM_EDITFLAG_KEY, true);
                        if ( hostname.startsWith("mb7.game.sp.obdelor.jp") ) {
                            confirmtype = HostNameConfirmDialog.TYPE_ALERT;
                            hostname = null;
                            message = "INVALID INPUT HOST.";
                        }
                    }
                }
                // This check covers every selected row, not only the edit row. An untouched edit
                // row still holds the hint text, so selecting it and pressing the button gives
                // "PLEASE INPUT HOST."
                if ( confirmtype == HostNameConfirmDialog.TYPE_CONFIRM &&
                        (hostname.length() == 0 || hostname.startsWith(edittextHint) == true)) { // Invalid hostname check.
                    confirmtype = HostNameConfirmDialog.TYPE_ALERT;
                    message = "PLEASE INPUT HOST.";
                    hostname = null;
                }

                args.putInt(CONFIRM_TYPE_KEY, confirmtype);
                args.putString(CONFIRM_MSG_KEY, message);
                if(hostname != null){
                    args.putString(CONFIRM_HOSTNAME_KEY, hostname);
                }

                // The check boxes are looked up again so their state is read at the moment of the
                // click.
                CheckBox dont_show_next =
                        (CheckBox)getActivity().findViewById(R.id.dont_show_next_time_checkbox);
                args.putBoolean(CONFIRM_CHECKBOX_KEY, dont_show_next.isChecked());

                CheckBox mobage_sandbox =
                        (CheckBox)getActivity().findViewById(R.id.mobage_sandbox_check_box);
                args.putBoolean(CONFIRM_SANDBOX, mobage_sandbox.isChecked());

                CheckBox add_port =
                        (CheckBox)getActivity().findViewById(R.id.add_port_checkbox);
                args.putBoolean(CONFIRM_ADDPORT, add_port.isChecked());

                // newInstance reads these keys, then adds the dialog's title, message and button
                // labels to the same Bundle.
                HostNameConfirmDialog dialog = HostNameConfirmDialog.newInstance(args);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                dialog.show(manager, HostNameConfirmDialog.TAG);
            }
        });

        // Each mock field is restored from the COMMIT file.
        if(isMock) {
            initMockEdit(R.id.appli_id_edit_text, PREF_COMMITTED_APPLIID, R.id.appli_id_edit_checkbox);
            initMockEdit(R.id.appli_version_edit_text, PREF_COMMITTED_APPLIVERSION, R.id.appli_version_edit_checkbox);
            initMockEdit(R.id.muid_edit_text, PREF_COMMITTED_MUID, R.id.muid_edit_checkbox);
        } else {
            getActivity().findViewById(R.id.appli_id_edit_top).setVisibility(View.GONE);
            getActivity().findViewById(R.id.appli_version_edit_top).setVisibility(View.GONE);
            getActivity().findViewById(R.id.muid_edit_top).setVisibility(View.GONE);
        }
    }

    /**
     * Restores one mock field: its text comes from pref_param and its check box from pref_param +
     * "sw". The field is registered in edittexts and entries so focus clearing and highlight
     * resets include it. Unlike host rows, touching it does not change selectHostIndex.
     */
    private void initMockEdit(int res_edit_text, final String pref_param, int res_checkbox) {
        SharedPreferences mock_pref = getActivity().getSharedPreferences(PREF_COMMITTED, Context.MODE_PRIVATE);
        final EditText edit = (EditText)getActivity().findViewById(res_edit_text);
        edittexts.add(edit);
        entries.add(edit);
        edit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(edit.hashCode() != v.hashCode()) {
                    return false;
                }
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus();
                v.setBackgroundColor(SELECTED_COLOR);
                clearOtherSelected(edit);
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                return false;
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(edit.hashCode() != v.hashCode()) {
                    return;
                }
                edit.setCursorVisible(hasFocus);
            }
        });
        String saved_string = mock_pref.getString(pref_param, null);
        if (saved_string != null) {
            edit.setText(saved_string);
        }
        boolean sw_status = mock_pref.getBoolean(pref_param + "sw", false);
        final CheckBox sw_button = (CheckBox)getActivity().findViewById(res_checkbox);
        sw_button.setChecked(sw_status);
    }

    @Override
    public void onStop() {
        // Detaches the gesture detector attached in onActivityCreated.
        super.onStop();

        ((M777Activity) getActivity()).removeGestureDetector(gestureDetector);
    }

    /**
     * Resets the background of every entry except view.
     */
    private void clearOtherSelected(View view){
        View v;
        Iterator<View> it = entries.iterator();
        while (it.hasNext()) {
            v = it.next();
            if(v.hashCode() != view.hashCode()) {
                v.setBackgroundColor(DEFAULT_COLOR);
            }
        }
    }

    /**
     * Hides the keyboard through layoutTop's window token. It then makes every registered field
     * non-focusable, so a field regains focus only through its own touch listener.
     */
    private void clearEditTextFocus() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(layoutTop.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        EditText et;
        Iterator<EditText> it = edittexts.iterator();
        while (it.hasNext()) {
            et = it.next();
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
            et.clearFocus();
        }
    }

    /**
     * Copies each mock value into args only when its box is checked and its text is non-empty.
     * Whether the values are numbers is checked only when OK is pressed in the dialog.
     */
    private void addMockParamater(Bundle args) {
        EditText appli_id_edit = (EditText)getActivity().findViewById(R.id.appli_id_edit_text);
        boolean appli_id_checked = ((CheckBox) getActivity().findViewById(R.id.appli_id_edit_checkbox)).isChecked();
        EditText version_code_edit = (EditText)getActivity().findViewById(R.id.appli_version_edit_text);
        boolean version_code_checked = ((CheckBox) getActivity().findViewById(R.id.appli_version_edit_checkbox)).isChecked();
        EditText muid_edit = (EditText)getActivity().findViewById(R.id.muid_edit_text);
        boolean muid_checked = ((CheckBox) getActivity().findViewById(R.id.muid_edit_checkbox)).isChecked();
        if (appli_id_checked) {
            String s = appli_id_edit.getText().toString();
            if(s != null && !s.equals("")) {
                args.putString(CONFIRM_APPLIID, s);
            }
        }
        if (version_code_checked) {
            String s = version_code_edit.getText().toString();
            if(s != null && !s.equals("")) {
                args.putString(CONFIRM_APPLIVERSION, s);
            }
        }
        if (muid_checked) {
            String s = muid_edit.getText().toString();
            if(s != null && !s.equals("")) {
                args.putString(CONFIRM_MUID, s);
            }
        }
    }

    /**
     * The fixed built-in list. Its order sets the row order and the indexes, and its last item is
     * the edit row, whose initial host name is the hint text.
     */
    private ArrayList<HostItem> getHostNames(Bundle b){
        ArrayList<HostItem> items = new ArrayList<HostItem>();
        items.add((new HostItem("dev-server.example", HostItem.TYPE_NORMAL, "開発環境")));
        items.add((new HostItem("mb7stg.game.sp.obdelor.jp", HostItem.TYPE_NORMAL, "STG環境")));
        items.add((new HostItem("mb7.game.sp.obdelor.jp", HostItem.TYPE_NORMAL, "本番環境")));
        items.add((new HostItem(edittextHint, HostItem.TYPE_EDIT)));
        return items;
    }

    /**
     * HostNameConfirmDialog is the confirmation step. newInstance turns the request into display
     * text, and onActivityCreated wires the buttons. For TYPE_CONFIRM and TYPE_DEFAULT, the OK
     * handler stores the choice.
     */
    public static class HostNameConfirmDialog extends M7DefaultDialogFragment {

        public static final String TAG = "confirm";

        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_CONFIRM = 1;
        public static final int TYPE_ALERT = 2;

        public HostNameConfirmDialog() {
            super();
        }

        /**
         * Writes "title", "msg", "positive" and "negative" entries into the Bundle it is given,
         * then sets that same Bundle as the dialog's arguments. The original keys therefore stay
         * readable in onActivityCreated.
         */
        public static HostNameConfirmDialog newInstance(Bundle bundle) {
            HostNameConfirmDialog dialog = new HostNameConfirmDialog();

            final int confirmtype;

            confirmtype = bundle.getInt(CONFIRM_TYPE_KEY);

            String message = bundle.getString(CONFIRM_MSG_KEY);

            // CONFIRM_CHECKBOX_KEY holds the don't-show-next-time box. When it is set, OK commits
            // the host.
            boolean isCommitted = bundle.getBoolean(CONFIRM_CHECKBOX_KEY, false);

            boolean isSandbox = bundle.getBoolean(CONFIRM_SANDBOX, false);

            boolean isAddPort = bundle.getBoolean(CONFIRM_ADDPORT, false);

            String appli_id = bundle.getString(CONFIRM_APPLIID);

            String appli_version = bundle.getString(CONFIRM_APPLIVERSION);

            String muid = bundle.getString(CONFIRM_MUID);

            // string for AlertDialogue
            if (confirmtype == TYPE_CONFIRM || confirmtype == TYPE_DEFAULT) {
                // Each enabled option adds one line to the message, for example "Connect to the
                // h?\n+ Don't show next time\n+ Add Port :8080". The port line is added only for
                // TYPE_CONFIRM.
                bundle.putString("title", "Confirm");
                if(isCommitted) {
                    message += "\n+ Don't show next time";
                }
                if(isSandbox) {
                    message += "\n+ Force to MOBAGE SANDBOX";
                }
                if(confirmtype == TYPE_CONFIRM && isAddPort) {
                    message += "\n+ Add Port "+ADD_PORT;
                }
                if (appli_id != null) {
                    message += "\n+ AppliID: " + appli_id;
                }
                if (appli_version != null) {
                    message += "\n+ AppliVersionCode: " + appli_version;
                }
                if (muid != null) {
                    message += "\n+ muid: " + muid;
                }
                bundle.putString("positive", "OK");
                bundle.putString("negative", "CANCEL");
            } else if (confirmtype == TYPE_ALERT) {
                // An alert gets only a CLOSE button and no title from this method.
                bundle.putString("negative", "CLOSE");
            }
            bundle.putString("msg", message);
            dialog.setArguments(bundle);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            return super.onCreateDialog(bundle);
        }

        /**
         * Runs after the superclass has built the dialog. It looks up the button containers by id
         * inside the dialog's view.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            final Dialog dialog = getDialog();

            final int confirmtype = getArguments().getInt(CONFIRM_TYPE_KEY);

            String message = getArguments().getString(CONFIRM_MSG_KEY);

            final String hostname = getArguments().getString(CONFIRM_HOSTNAME_KEY);

            final boolean isEdit = getArguments().getBoolean(CONFIRM_EDITFLAG_KEY,false);

            final boolean isCommitted = getArguments().getBoolean(CONFIRM_CHECKBOX_KEY, false);

            final boolean isSandbox = getArguments().getBoolean(CONFIRM_SANDBOX, false);

            final boolean isAddPort = getArguments().getBoolean(CONFIRM_ADDPORT, false);

            final String appli_id = getArguments().getString(CONFIRM_APPLIID);

            final String appli_version = getArguments().getString(CONFIRM_APPLIVERSION);

            final String muid = getArguments().getString(CONFIRM_MUID);

            if (confirmtype == TYPE_CONFIRM || confirmtype == TYPE_DEFAULT) {
                // Turns off cancelling, so the back key does not cancel a confirm dialog.
                setCancelable(false);
                View view = dialog.findViewById(R.id.m7_dialog_button_positive_top);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Both numbers are parsed before anything is stored. On failure, for
                        // example with "12a", a toast is shown, the dialog stays open and nothing
                        // is written.
                        try {
                            if (appli_id != null) {
                                Integer.parseInt(appli_id);
                            }
                            if (appli_version != null) {
                                Integer.parseInt(appli_version);
                            }
                        } catch (NumberFormatException ex) {
                            Toast.makeText(getActivity(), "INVALID NUMBER.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only TYPE_CONFIRM with a host sets selectedHostName. TYPE_DEFAULT leaves
                        // any value from an earlier choice in this process.
                        if(confirmtype == TYPE_CONFIRM && hostname != null) {
                            selectedHostName = hostname;
                            if (isEdit) {
                                SharedPreferences pref = getActivity().getSharedPreferences(PREF_OTHER_HOST, Context.MODE_PRIVATE);
                                String names = pref.getString(PREF_OTHER_HOST_NAMES,"");
                                // Appends without checking for duplicates, so confirming the same
                                // typed host twice stores it twice and later shows two rows.
                                // Stripping the leading comma keeps a first entry from starting
                                // the list with ",".
                                names = names + "," + selectedHostName;
                                if(names.startsWith(",")) {
                                    names = names.substring(1, names.length());
                                }
                                SharedPreferences.Editor e = pref.edit();
                                e.putString(PREF_OTHER_HOST_NAMES, names);
                                e.apply();
                            }
                        }

                        // Written on every OK: the sandbox flag, the port flag and each mock
                        // value's "sw" flag. The commit flag and host are written only when the
                        // box was checked; leaving it unchecked does not clear an earlier commit.
                        SharedPreferences pref = getActivity().getSharedPreferences(PREF_COMMITTED, Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = pref.edit();
                        if(isCommitted) {
                            e.putBoolean(PREF_COMMITTED_FLAG, true);
                            if(selectedHostName != null) {
                                e.putString(PREF_COMMITTED_HOST_NAME, selectedHostName);
                            }
                        }
                        e.putBoolean(PREF_COMMITTED_SANDBOX, isSandbox);

                        e.putBoolean(PREF_COMMITTED_ADDPORT, isAddPort);

                        // The "sw" flag records whether a value was given. Turning a value off
                        // leaves the old text stored, so initMockEdit still shows it.
                        e.putBoolean(PREF_COMMITTED_APPLIID + "sw", appli_id != null);
                        if (appli_id != null) {
                            // appli_id and appli_version were checked above to be decimal
                            // integer text, so Integer.parseInt does not throw here.
                            RequestParams.setDebugApplicationId(Integer.parseInt(appli_id));
                            e.putString(PREF_COMMITTED_APPLIID, appli_id);
                        }

                        e.putBoolean(PREF_COMMITTED_APPLIVERSION + "sw", appli_version != null);
                        if (appli_version != null) {
                            e.putString(PREF_COMMITTED_APPLIVERSION, appli_version);
                            LoadingFragment.setDummyVersionCode(Integer.parseInt(appli_version));
                        }

                        // The muid is stored as text and passed on as given, without a number
                        // check.
                        e.putBoolean(PREF_COMMITTED_MUID + "sw", muid != null);
                        if (muid != null) {
                            e.putString(PREF_COMMITTED_MUID, muid);
                            StartActivity.setDummyMobageUserId(muid);
                        }

                        // apply() saves the edits in the background. The dialog is then dismissed
                        // and the listener is called once and cleared.
                        e.apply();
                        dialog.dismiss();
                        if(definedListener != null) {
                            definedListener.onDefined();
                            definedListener = null;
                        }
                    }
                });

                view = dialog.findViewById(R.id.m7_dialog_button_negative_top);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // TYPE_ALERT has only the close button, which just dismisses the dialog.
                View view = dialog.findViewById(R.id.m7_dialog_button_negative_top);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * One row's data. hostName can change because the edit row updates it on every keystroke.
     * description is set only for built-in hosts and is null otherwise. type selects the row
     * layout and behaviour.
     */
    private class HostItem {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_EDIT = 1;
        public static final int TYPE_ADDITIONAL = 2;
        private String hostName;
        private String description;
        private int type;
        public HostItem(String hostname, int type){
            this(hostname, type, null);
        }
        public HostItem(String hostname, int type, String description){
            this.hostName = hostname;
            this.type = type;
            this.description = description;
        }
        public String getHostName(){
            return this.hostName;
        }
        public void setHostName(String newName){
            this.hostName = newName;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public String getDescription() {
            return this.description;
        }
        public boolean isEditText() {
            return this.type == TYPE_EDIT;
        }
        public boolean isAdditionalText() {
            return this.type == TYPE_ADDITIONAL;
        }
    }

    /**
     * Callback run by the dialog's OK handler after the choice has been stored.
     */
    public interface HostDefinedListener {
        public void onDefined();
    }

    /**
     * Replaces any earlier listener. The field is static, so it is shared across fragment
     * instances and cleared after it fires once.
     */
    public static void setOnDefinedListener(HostDefinedListener listener) {
        definedListener = listener;
    }
}
