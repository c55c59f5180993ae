/*
 * Builds the side menu as a centered dialog over the drawer_menu layout, sized to wrap its
 * content. After the activity is created, init adds one tappable row to the top area for each
 * MenuParts node from MenuPartsManager. A tap dismisses the dialog and hands that node to the
 * MainFragment found by its tag. init then reads static values from M7HallAmuseInfo, shows each as
 * text and hides any view whose value is null. Last, it renders the money balance and the ball or
 * medal difference as signed, colored numbers, and the MENU key closes the dialog.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.MainFragment;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.StartActivity;
import jp.co.galvavik.m777.gadget.MenuParts;
import jp.co.galvavik.m777.gadget.MenuPartsManager;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

public class MenuDialogFragment extends M7DefaultDialogFragment {

    /**
     * Takes no parameters and sets no title, message or buttons before commit; all visible content
     * is filled in later by init from the drawer_menu layout.
     */
    public static MenuDialogFragment newInstance() {
        MenuDialogFragment dialog = new MenuDialogFragment();
        dialog.commit();

        return dialog;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.drawer_menu;
    }

    /**
     * This flag and isFixDialogWidth both report false to the base class; init sets the window
     * size itself, to wrap its content.
     */
    @Override
    protected boolean isDialogMode() {
        return false;
    }

    @Override
    protected boolean isFixDialogWidth() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init runs after super.onActivityCreated, which in DialogFragment attaches the content
        // view to the dialog, so every findViewById lookup in init depends on this order.
        init(getDialog());
    }

    private void init(Dialog dialog) {
        setCancelable(true);

        // ウィンドウ

        final Rect window_rect = new Rect();
        final Window window = dialog.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(window_rect);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting, so only the
        // width, height and gravity set below change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // For MENU key
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down of MENU is consumed by returning true. Its key-up and all
                // other keys return false and fall through to the dialog's normal handling, so
                // BACK still cancels it because of setCancelable(true) above.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                        dismiss();
                        return true;
                    }
                }

                return false;
            }
        });

        // 上段

        LinearLayout menu_top = (LinearLayout) dialog.findViewById(R.id.scroll_menu_top);

        // メニューノード

        ArrayList<MenuParts> menuPartses = MenuPartsManager.getNodeArray();

        LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
        // Rows appear in the order of the node list; an empty list leaves the top area with no
        // rows.
        for (final MenuParts parts : menuPartses) {
            // Inflating with a null parent drops the row root's own layout params, so addView
            // below gives the row the container's default params.
            LinearLayout menu_row = (LinearLayout) inflater.inflate(R.layout.m7_menu_row, null);

            ImageView iv = (ImageView) menu_row.findViewById(R.id.menu_row_image);
            TextView tv = (TextView) menu_row.findViewById(R.id.menu_row_text);

            iv.setImageBitmap(parts.getImage1Bitmap());
            tv.setText(parts.getName());

            menu_top.addView(menu_row);

            final MenuParts target = parts;

            LinearLayout menu_row_top = (LinearLayout) menu_row.findViewById(R.id.menu_row_top);
            menu_row_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the selection is passed on, so the menu is
                    // closed whatever menuSelected does next.
                    dismiss();

                    MainFragment main = (MainFragment) getActivity().getSupportFragmentManager()
                            .findFragmentByTag(StartActivity.FragmentState.MAIN_FRAGMENT.toString());


                    main.menuSelected(target);
                }
            });
        }

        // 機種選択を消す
        ImageView imageView = (ImageView) dialog.findViewById(R.id.machine_icon);
        // The machine icon and name are hidden in every case in this menu.
        imageView.setVisibility(View.GONE);

        TextView tv = (TextView) dialog.findViewById(R.id.machine_name);
        tv.setVisibility(View.GONE);

        tv = (TextView) dialog.findViewById(R.id.town_name);
        String info = M7HallAmuseInfo.getTownName();
        // Each hall info field below follows the same rule: a non-null string is shown as is, and
        // null hides the view so that missing data leaves no blank line.
        if (info != null) {
            tv.setText(info);

        } else {
            tv.setVisibility(View.GONE);
        }

        tv = (TextView) dialog.findViewById(R.id.hall_name);
        info = M7HallAmuseInfo.getHallName();
        if (info != null) {
            tv.setText(info);

        } else {
            tv.setVisibility(View.GONE);
        }

        tv = (TextView) dialog.findViewById(R.id.floor_and_machine_number);
        String floorNo = M7HallAmuseInfo.getFloorNumber();
        String machineNo = M7HallAmuseInfo.getMachineNumber();

        // The floor line needs both numbers. For example, floor 2 and machine 15 give "フロア 2
        // 15番台", while a missing value for either sets info to null and hides the line.
        if (floorNo != null && machineNo != null) {
            info = "フロア " + floorNo + "  " + machineNo + "番台";

        } else {
            info = null;
        }

        if (info != null) {
            tv.setText(info);

        } else {
            tv.setVisibility(View.GONE);
        }

        tv = (TextView) dialog.findViewById(R.id.business_hours);
        info = M7HallAmuseInfo.getBusinessHours();
        if (info != null) {
            tv.setText(info);

        } else {
            tv.setVisibility(View.GONE);
        }

        tv = (TextView) dialog.findViewById(R.id.exchange);
        info = M7HallAmuseInfo.getHallExchangeString();
        if (info != null) {
            tv.setText(info);

        } else {
            tv.setVisibility(View.GONE);
        }

        tv = (TextView) dialog.findViewById(R.id.rate);
        info = M7HallAmuseInfo.getHallRateString();
        if (info != null) {
            tv.setText(info);

        } else {
            tv.setVisibility(View.GONE);
        }

        // 成行

        boolean unknownHallExchange = M7HallAmuseInfo.getHallExchange() == 0.0F;
        // An exchange of exactly 0.0 takes this branch, which shows white dashes and never reads
        // the balance of payments.
        if (unknownHallExchange) {
            // 交換率が不明な場合は"----------"と表示

            tv = (TextView) dialog.findViewById(R.id.balance_of_payments);
            tv.setTextColor(Color.rgb(255, 255, 255));
            tv.setText("----------");

        } else {
            int balance_of_payments = M7HallAmuseInfo.getBalanceOfPayments();
            // Values at or below -999999999 hide the whole balance row through its container view.
            // Otherwise the sign picks the format: 0 gives white "±0 M$", -1500 gives red "-1500
            // M$" (the minus comes from String.valueOf), and 250 gives blue "+250 M$".
            if (balance_of_payments > -999999999) {
                info = " M$";

                tv = (TextView) dialog.findViewById(R.id.balance_of_payments);
                if (balance_of_payments == 0) {
                    tv.setTextColor(Color.rgb(255, 255, 255));
                    tv.setText("±0" + info);

                } else if (balance_of_payments < 0) {
                    tv.setTextColor(Color.rgb(255, 0, 0));
                    tv.setText(String.valueOf(balance_of_payments) + info);

                } else {
                    tv.setTextColor(Color.rgb(0, 162, 255));
                    tv.setText("+" + String.valueOf(balance_of_payments) + info);
                }

            } else {
                dialog.findViewById(R.id.balance_of_payments_top).setVisibility(View.GONE);
            }
        }

        // 差玉

        int balance = M7HallAmuseInfo.getBalance();
        // This follows the same rules as the balance of payments, with the unit chosen by game
        // type: medals by default and balls when Configuration.isGamePachinko() is true. For
        // example, 30 in pachinko shows blue "+30 玉", and -999999999 or below hides the
        // difference_top container.
        if (balance > -999999999) {
            info = " メダル";

            if (Configuration.isGamePachinko()) {
                info = " 玉";
            }

            tv = (TextView) dialog.findViewById(R.id.difference);
            if (balance == 0) {
                tv.setTextColor(Color.rgb(255, 255, 255));
                tv.setText("±0" + info);

            } else if (balance < 0) {
                tv.setTextColor(Color.rgb(255, 0, 0));
                tv.setText(String.valueOf(balance) + info);

            } else {
                tv.setTextColor(Color.rgb(0, 162, 255));
                tv.setText("+" + String.valueOf(balance) + info);
            }

        } else {
            dialog.findViewById(R.id.difference_top).setVisibility(View.GONE);
        }
    }
}
