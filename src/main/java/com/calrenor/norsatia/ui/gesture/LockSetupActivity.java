/*
 * Runs the gesture-pattern screen in one of three modes taken from the launching intent. initExtra
 * loads the saved pattern from preferences and refreshAction prepares the chosen mode. Every
 * finished draw arrives in onPatternDetected, which either checks it against the saved pattern or
 * walks the setup steps through updateSetupView. Setup needs two matching draws of at least 4
 * cells before it saves. Cancel clears the stored lock on a correct draw, and change asks for the
 * old pattern and then reruns setup.
 */
package com.calrenor.norsatia.ui.gesture;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calrenor.norsatia.ui.gesture.GestureLockManagerActivity.ACTION_KEY;
import static com.calrenor.norsatia.ui.gesture.GestureLockManagerActivity.ACTION_LOCK_CANCEL;
import static com.calrenor.norsatia.ui.gesture.GestureLockManagerActivity.ACTION_LOCK_CHANGE;
import static com.calrenor.norsatia.ui.gesture.GestureLockManagerActivity.ACTION_LOCK_SETUP;

/**
 * Creates (ACTION_LOCK_SETUP), removes (ACTION_LOCK_CANCEL) or changes (ACTION_LOCK_CHANGE) the
 * gesture pattern, all stored in "gesture_lock_file".
 */
public class LockSetupActivity extends BaseActivity implements
        LockPatternView.OnPatternListener, View.OnClickListener {
    private static final String TAG = "LockSetupActivity";

    /**
     * These are setup stages only: 1 is the first draw, 2 means the first draw is recorded, 3 is
     * the confirming draw and 4 means the two were compared. In cancel and change modes, step
     * keeps its default until a verified change switches to setup.
     */
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private static final int STEP_4 = 4;

    private int step;
    private LockPatternView lockPatternView;
    /**
     * 创建手势
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * 当前手势
     */
    private List<LockPatternView.Cell> lockPatternList;
    /**
     * 执行动作：0 创建手势，1 解除手势，2 修改手势
     */
    private int lockAction;
    /**
     * 当前手势密码
     */
    private String lockPattern;
    /**
     * 相同手势
     */
    private boolean confirm = false;

    private TextView leftButton;// 取消
    private TextView promptView;// 提示文字

    private SharedPreferences sPref = null;

    private void initExtra() {
        lockAction = getIntent().getIntExtra(ACTION_KEY, ACTION_LOCK_SETUP);
        sPref = getSharedPreferences("gesture_lock_file",
                Context.MODE_PRIVATE);
        // This is empty when nothing is saved. lockPatternList is the reference that every cancel
        // or change draw is compared against.
        lockPattern = sPref.getString("gesture_pattern_key", "");
        lockPatternList = LockPatternView.stringToPattern(lockPattern);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before refreshAction, which reads lockAction.
        initExtra();
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        leftButton = (TextView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        promptView = (TextView) findViewById(R.id.lock_setup_prompt);
        refreshAction();
    }

    /**
     * Also called after a change is verified, with lockAction already switched to setup, which
     * restarts the setup flow at STEP_1.
     */
    private void refreshAction() {
        if (lockAction == ACTION_LOCK_CANCEL) {
            leftButton.setVisibility(View.GONE);
            promptView.setText("确认已保存的图案");
        } else if (lockAction == ACTION_LOCK_CHANGE) {
            leftButton.setVisibility(View.GONE);
            promptView.setText("确认已保存的图案");
        } else {
            leftButton.setVisibility(View.VISIBLE);
            promptView.setText("绘制解锁图案，请至少连接4个点");
            /**
             * 设置当前的步骤
             */
            step = STEP_1;
            /**
             * 更新显示
             */
            updateSetupView();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.lock_setup_layout;
    }

    /**
     * 取消手势密码
     */
    private void updateCancelView() {
        lockPatternView.clearPattern();
        lockPatternView.enableInput();
    }

    /**
     * 修改手势密码时失败的重试
     */
    private void updateChangeView() {
        lockPatternView.clearPattern();
        lockPatternView.enableInput();
    }

    /**
     * 设置手势密码的4个步骤
     */
    private void updateSetupView() {
        switch (step) {
            // STEP_1 leaves promptView untouched, so after a mismatch the mismatch message stays
            // on screen while the user redraws.
            case STEP_1:
                leftButton.setText("取消");
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:
                promptView.setText("已记录新图案");
                leftButton.setText("重试");
                lockPatternView.disableInput();
                // In setup mode STEP_2 falls straight through to STEP_3, so the recorded-pattern
                // prompt is at once replaced by the confirm prompt.
                if (lockAction != ACTION_LOCK_CHANGE) {
                    step = STEP_3;
                    updateSetupView();
                }
                break;
            case STEP_3:
                promptView.setText("再次绘制图案进行确认");
                leftButton.setText("取消");
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4:
                leftButton.setText("取消");
                if (confirm) {
                    promptView.setText("您的新解锁图案");
                    lockPatternView.disableInput();
                    if (lockAction != ACTION_LOCK_CHANGE) {
                        SharedPreferences preferences = getSharedPreferences(
                                "gesture_lock_file", Context.MODE_PRIVATE);
                        // Each commit writes synchronously. gesture_key set to true is the flag
                        // LockScreenReceiver reads before it schedules any lock.
                        preferences
                                .edit()
                                .putString(
                                        "gesture_pattern_key",
                                        LockPatternView.patternToString(choosePattern))
                                .commit();
                        preferences.edit().putBoolean("gesture_key", true).commit();
                        // The phone is taken from the application's login state at the moment of
                        // saving.
                        preferences.edit().putString("gesture_user_phone", getWlApplication().getLoginPhone()).commit();

                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // A mismatch discards choosePattern through STEP_1, so both draws must be
                    // repeated.
                    promptView.setText("与上一次输入不一致，请重新设置");
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();
                    step = STEP_1;
                    updateSetupView();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // The left button only acts outside change mode. In STEP_2 it means retry and goes
                // back to the first draw; in every other step it cancels.
                if (lockAction != ACTION_LOCK_CHANGE) {
                    if (step == STEP_1 || step == STEP_3 || step == STEP_4) {
                        setResult(RESULT_CANCELED);
                        System.out.println("##########取消");
                        finish();
                    } else if (step == STEP_2) {
                        step = STEP_1;
                        updateSetupView();
                    }
                }
                break;
        }

    }

    @Override
    public void onPatternStart() {
        LogUtil.d(TAG, "onPatternStart");
        if (lockAction == ACTION_LOCK_SETUP) {
            promptView.setText("完成后，请松开手指");
        }

    }

    @Override
    public void onPatternCleared() {
        LogUtil.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        LogUtil.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        LogUtil.d(TAG, "onPatternDetected");

        // Short patterns change no state, so the user redraws within the same step or
        // verification.
        if (pattern.size() < 4) {
            Toast.makeText(this, "至少连接4个点，请重试", Toast.LENGTH_LONG).show();
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        } else {
            if (lockAction == ACTION_LOCK_CHANGE) {
                // List.equals compares the cells pairwise in order, so the same cells drawn in
                // another order do not match.
                if (pattern.equals(lockPatternList)) {
                    // A verified old pattern turns this screen into a fresh setup; STEP_4 then
                    // saves the new pattern.
                    lockAction = ACTION_LOCK_SETUP;
                    refreshAction();

                } else {
                    toShowToast("手势密码错误，请重绘");
                    updateChangeView();
                }
            } else if (lockAction == ACTION_LOCK_CANCEL) {
                if (pattern.equals(lockPatternList)) {
                    // clear() removes every key in gesture_lock_file, not just the pattern.
                    // gesture_key and the saved delay choice go too, so the receiver stops
                    // locking.
                    sPref.edit().clear().commit();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toShowToast("手势密码错误，请重绘");
                    updateCancelView();
                }
            } else {
                // A null choosePattern marks the first draw of a setup; STEP_1 resets it to null.
                if (choosePattern == null) {
                    // Keeps its own copy of the drawn cells for the later comparison.
                    choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                    LogUtil.d(TAG, "choosePattern = " + Arrays.toString(choosePattern.toArray()));
                    step = STEP_2;
                    updateSetupView();
                } else {
                    LogUtil.d(TAG, "choosePattern = " + Arrays.toString(choosePattern.toArray()));
                    LogUtil.d(TAG, "pattern = " + Arrays.toString(pattern.toArray()));
                    if (choosePattern.equals(pattern)) {
                        LogUtil.d(TAG, "pattern = " + Arrays.toString(pattern.toArray()));
                        confirm = true;
                    } else {
                        confirm = false;
                    }
                    // Either outcome goes to STEP_4, which saves on a match and restarts on a
                    // mismatch.
                    step = STEP_4;
                    updateSetupView();
                }
            }
        }

    }
}
