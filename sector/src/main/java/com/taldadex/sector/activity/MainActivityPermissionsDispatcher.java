/*
 * Gates MainActivity.pushToServer behind READ_PHONE_STATE. With the permission held, the push runs
 * at once. Otherwise the activity's rationale dialog is shown when the system advises one, or the
 * system prompt is raised with request code 0. The result comes back through
 * MainActivity.onRequestPermissionsResult, which forwards here to push, ask again or call
 * gotoSetting.
 */
package com.taldadex.sector.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_PUSHTOSERVER = 0;

  private static final String[] PERMISSION_PUSHTOSERVER = new String[] {"android.permission.READ_PHONE_STATE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void pushToServerWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PUSHTOSERVER)) {
      target.pushToServer();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PUSHTOSERVER)) {
        target.showWhy(new PushToServerPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PUSHTOSERVER, REQUEST_PUSHTOSERVER);
      }
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PUSHTOSERVER:
      // Below SDK 23 grants are fixed at install, so grantResults is not relied on and the actual
      // permission state decides; a missing permission leads to requestAgain.
      if ((PermissionUtils.getTargetSdkVersion(target) < 23) && (!PermissionUtils.hasSelfPermissions(target, PERMISSION_PUSHTOSERVER))) {
        target.requestAgain();
      }
      else if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pushToServer();
      } else {
        // No rationale after a denial means the user chose not to be asked again, so gotoSetting
        // runs instead of another request.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PUSHTOSERVER)) {
          target.gotoSetting();
        } else {
          target.requestAgain();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class PushToServerPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a dialog still showing after the activity is gone does not keep it in memory;
     * both methods do nothing once it has been collected.
     */
    private final WeakReference<MainActivity> weakTarget;

    private PushToServerPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PUSHTOSERVER, REQUEST_PUSHTOSERVER);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.requestAgain();
    }
  }
}
