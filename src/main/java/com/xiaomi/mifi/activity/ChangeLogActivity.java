/*
 * Shows an upgrade changelog taken from the "changelog" intent extra under a fixed update title,
 * with a button that closes the screen. ButterKnife fills the annotated fields in onCreate.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;

public class ChangeLogActivity extends BaseActivity {

  /**
   * 版本标题
   */
  @InjectView(R.id.module_a_3_return_title)

  TextView mTitle;

  /**
   * 关闭按钮
   */
  @InjectView(R.id.module_a_3_return_btn)
  ImageView mModuleA3ReturnBtn;

  /**
   * 升级内容
   */
  @InjectView(R.id.content)
  TextView mContent;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.changelog_activity);

    // This must come after setContentView, because the views are looked up in the inflated layout.
    ButterKnife.inject(this);

    Intent intent = getIntent();

    String changelog = intent.getStringExtra("changelog");
    // A missing extra gives null, which TextView shows as empty text.
    mContent.setText(changelog);
    mTitle.setText(R.string.upgrade_has_update_title);
  }

  @OnClick(R.id.module_a_3_return_btn)
  public void onClose() {
    finish();
  }

}
