/*
 * Wraps a themed Dialog that lists candidate addresses and hands back the one the user taps. The
 * constructor sets the content layout, picks the title from flag, and installs an item-click
 * handler that forwards the list and the tapped position to the Dialogcallback and then dismisses
 * the dialog. Callers supply the list with setContent and the callback with setDialogCallback
 * before show().
 */
package com.garritia.vifi.busModule.routePlanning.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.R;

public class MapAddressDialog {
    private Dialog dialog;
    private Button sure;
    private ListView listView;
    private Context context;
    private Dialogcallback dialogcallback;
    private TextView title;
    private int flag;

    /**
     * Any flag other than 1001 or 1002 leaves the title text as the layout defines it.
     */
    public MapAddressDialog(Context con, int flag) {
        this.context = con;
        this.flag = flag;
        dialog = new Dialog(context, R.style.dialogByRouPla);
        dialog.setContentView(R.layout.roupla_address_dialog);
        title = (TextView) dialog.findViewById(R.id.map_address_title);
        // 1001: start address dialog, 1002: end address dialog
        if (flag == 1001) {
            title.setText("您要查找的起点是:");
        } else if (flag == 1002) {
            title.setText("您要查找的终点是:");
        }
        listView = (ListView) dialog.findViewById(R.id.map_address_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // setDialogCallback must have been called before the first tap; otherwise this
                // throws a NullPointerException and the dismiss below never runs.
                dialogcallback.dialogdo(parent, position);
                dismiss();
            }
        });
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public interface Dialogcallback {
        public void dialogdo(AdapterView<?> parent, int position);

    }

    public void setContent(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void show() {
        dialog.show();
    }

    /**
     * hide() keeps the dialog so a later show() can reuse it, whereas dismiss() removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
