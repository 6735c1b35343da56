/*
 * Binds seven view fields of a NetworkDiagnosisActivity to views found in a source object, and
 * clears them again. inject looks up each view by id through the ButterKnife Finder, fails at once
 * if one is absent, and casts it to the field's widget type. reset sets the same seven fields back
 * to null. The two static methods share no state, so reset does not depend on an earlier inject.
 */
package com.xiaomi.mifi.diagnosis;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.mifi.R;

// Generated code from Butter Knife. Do not modify!
public class NetworkDiagnosisActivity$$ViewInjector {
  /**
   * Every lookup goes through findOptionalView and is then checked by hand, so a missing view ends
   * injection with an IllegalStateException naming the field. Fields assigned before the failing
   * lookup stay set.
   */
  public static void inject(ButterKnife.Finder finder, final com.xiaomi.mifi.diagnosis.NetworkDiagnosisActivity target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.networkdiagnosis_check);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + "2131493101" + "' for field 'mStatusButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as a Button or a subclass of it; any other
    // widget type throws ClassCastException here.
    target.mStatusButton = (Button) view;
    view = finder.findOptionalView(source, R.id.networkdiagnosis_checking_percent_text_numerator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + "2131493097" + "' for field 'mCheckingPercentNumeratorText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCheckingPercentNumeratorText = (TextView) view;
    view = finder.findOptionalView(source, R.id.networkdiagnosis_checking_percent_text_denominator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + "2131493099" + "' for field 'mCheckingPercentDenominatorText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCheckingPercentDenominatorText = (TextView) view;
    view = finder.findOptionalView(source, R.id.networkdiagnosis_hint_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + "2131493103" + "' for field 'mHintTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHintTitle = (TextView) view;
    view = finder.findOptionalView(source, R.id.networkdiagnosis_hint_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + "2131493104" + "' for field 'mHintDetail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHintDetail = (TextView) view;
    view = finder.findOptionalView(source, R.id.networkdiagnosis_status_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + "2131493096" + "' for field 'mProgressIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressIcon = (ImageView) view;
    view = finder.findOptionalView(source, R.id.networkdiagnosis_checking_percent_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + "2131493098" + "' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Nulls exactly the fields inject assigns, so the activity stops holding those views. Touching
   * them afterwards throws NullPointerException until inject or the activity's own findViewById
   * calls set them again.
   */
  public static void reset(com.xiaomi.mifi.diagnosis.NetworkDiagnosisActivity target) {
    target.mStatusButton = null;
    target.mCheckingPercentNumeratorText = null;
    target.mCheckingPercentDenominatorText = null;
    target.mHintTitle = null;
    target.mHintDetail = null;
    target.mProgressIcon = null;
    target.mProgressBar = null;
  }
}
