/*
 * The save button checks the two fields, then shows the loading dialog, posts a timeout message
 * after 30 seconds and starts an EditSosResultTask. onEditSosResult closes the dialog. On success
 * it stores the name and number taken at click time in MainApp and closes the screen. On failure
 * it only tells the user.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.widget.EditText;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.util.Utils;
import com.dradebex.hailiaosdk.view.LoadingDialog;

/**
 * Edits the SOS contact on the account server; what the server accepts is kept on the phone.
 */
public class EditSosFragment extends BaseFragment implements View.OnClickListener {
    EditText nameEdit;
    EditText mobEdit;
    LoadingDialog loadingDialog;
    String sosName;
    String sosMob;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getResourceId(getActivity(), "layout", "hi_fragment_editsos");
    }

    @Override
    protected void findViews() {
        nameEdit = (EditText) rootView.findViewById(getViewId("editsos_et_name"));
        mobEdit = (EditText) rootView.findViewById(getViewId("editsos_et_mob"));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText("正在保存...");
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(getViewId("editsos_btn_save")).setOnClickListener(this);
        nameEdit.setText(MainApp.getInstance().getSosName());
        mobEdit.setText(MainApp.getInstance().getSosMob());
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed and kept in fields, because the result callback stores these
        // values and not the text in the boxes.
        sosName = nameEdit.getText().toString().trim();
        sosMob = mobEdit.getText().toString().trim();
        // An empty name or a number that Utils.isPhoneNumber rejects stops the save before any
        // request is made.
        if (sosName.isEmpty() || !Utils.isPhoneNumber(sosMob)) {
            showToast("请填写联系人姓名和正确的手机号码");
            return;
        }
        loadingDialog.show();
        // DismissLoadingRunnable runs 30000 ms later on the UI handler and leads to the timeout
        // toast.
        uiHandler.postDelayed(new DismissLoadingRunnable(this), 30000);
        new EditSosResultTask(this).execute();
    }

    @Override
    public void onEditSosResult(boolean success) {
        loadingDialog.cancel();
        if (success) {
            // Only a success writes the new contact to MainApp, so a failed save leaves the stored
            // SOS contact unchanged.
            MainApp.getInstance().setSosName(sosName);
            MainApp.getInstance().setSosMob(sosMob);
            showToast("修改成功");
            getActivity().finish();
        } else {
            showToast("修改失败");
        }
    }
}
