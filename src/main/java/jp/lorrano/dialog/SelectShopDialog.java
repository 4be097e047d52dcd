/*
 * Lets the user pick a shop from App's search list, narrowing it by the text typed into an edit
 * field. onCreateDialog fills the adapter from getShopList, using the preset shop name as the
 * first filter when one was stored. Each text change runs getShopList again and feeds the result
 * to the same adapter. Tapping a row passes the tag and that row's ShopData to the caller, then
 * dismisses the dialog.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import jp.lorrano.R;
import jp.lorrano.adapter.SelectShopAdapter;
import jp.lorrano.common.App;
import jp.lorrano.model.result.ShopData;
import jp.lorrano.util.StringUtils;

public class SelectShopDialog extends BaseDialog<SelectShopDialog.CallbackListener> {

    /**
     * Holds the most recent filter result and is replaced on creation and on every text change.
     */
    private List<ShopData> data = new ArrayList<>();

    public static SelectShopDialog getInstance(int tag, Integer shopId, String shopName) {
        Bundle bundle = new Bundle();

        bundle.putInt("tag", tag);
        // Both keys are written only when shopId is non-null, so a name given with a null id is
        // not stored and no initial filter is applied.
        if (shopId != null) {
            bundle.putInt("shop_id", shopId);
        }
        if (shopId != null) {
            bundle.putString("shop_name", shopName);
        }

        SelectShopDialog dialog = new SelectShopDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * A blank filter returns App's list itself. Otherwise, shops whose name contains the filter
     * are collected, and the match is case-sensitive, as String.contains is: "Ab" matches "Abc"
     * but not "abc". Any exception, such as one from a null list or null name, is printed, and
     * whatever was collected up to that point is returned.
     */
    private List<ShopData> getShopList(String filter) {
        List<ShopData> dataList = new ArrayList<>();

        try {
            if (StringUtils.isBlank(filter)) {
                return App.getShopListForSearch();
            }

            List<ShopData> shopList = App.getShopListForSearch();
            for (ShopData shopData : shopList) {
                if (shopData.getShopName().contains(filter)) {
                    dataList.add(shopData);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dataList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_select_shop, null, false);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(rootView);

        if (getArguments() != null && getArguments().containsKey("shop_name")) {
            data = getShopList(getArguments().getString("shop_name"));
        } else {
            data = getShopList(null);
        }

        final SelectShopAdapter adapter = new SelectShopAdapter(getContext(), data);

        ListView listView = rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (caller != null) {
                    // The item is taken from the adapter at the tapped position, so the choice
                    // follows the adapter's current contents.
                    int tag = SelectShopDialog.this.getArguments().getInt("tag");
                    caller.onClickShop(tag, adapter.getItem(position));
                }
                dismiss();
            }

        });

        final EditText editText = rootView.findViewById(R.id.editTextShop);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            }

            // Runs after every edit, including the programmatic setText further down.
            @Override
            public void afterTextChanged(Editable editable) {
                data = getShopList(editable.toString());

                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }

        });

        // The watcher is already attached, so this setText runs the filter once more. The cursor
        // is then moved to the end of the preset name.
        if (getArguments() != null && getArguments().containsKey("shop_name")) {
            editText.setText(getArguments().getString("shop_name"));
            editText.setSelection(editText.getText().length());
        }

        Dialog alertDialog = dialog.create();
        // Resizing for the soft keyboard keeps the field and list within the visible area while
        // the user types.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return alertDialog;
    }

    public interface CallbackListener {
        void onClickShop(int tag, ShopData shopData);
    }
}
