// Stand-in for com.example.rxpermisson.PermissionAppCompatActivity (RxPermission base activity):
// checkPermission answers from the system's permission state and asks the user for what is not
// granted yet, explaining why first when the system advises it.
package com.example.rxpermisson;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PermissionAppCompatActivity extends AppCompatActivity {

    /** Subscribers waiting for the answer to a permission request, by request code. */
    private final SparseArray<Subscriber<? super Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    /**
     * Emits true once all permissions are granted, false when one is refused, then completes.
     * Granted permissions answer at once; the others are requested from the user, after a dialog
     * with the text rationaleStringRes when the system advises explaining.
     */
    public Observable<Boolean> checkPermission(final int rationaleStringRes, final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final List<String> missing = new ArrayList<>();
                boolean explain = false;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(PermissionAppCompatActivity.this, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                        explain |= ActivityCompat.shouldShowRequestPermissionRationale(
                                PermissionAppCompatActivity.this, permission);
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                final int requestCode = nextRequestCode;
                nextRequestCode = nextRequestCode % 0xff + 1;
                pending.put(requestCode, subscriber);
                final String[] request = missing.toArray(new String[missing.size()]);
                if (explain) {
                    new AlertDialog.Builder(PermissionAppCompatActivity.this)
                            .setMessage(rationaleStringRes)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(PermissionAppCompatActivity.this, request, requestCode);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pending.remove(requestCode);
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }
                            })
                            .show();
                } else {
                    ActivityCompat.requestPermissions(PermissionAppCompatActivity.this, request, requestCode);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Subscriber<? super Boolean> subscriber = pending.get(requestCode);
        if (subscriber == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subscriber.onNext(granted);
        subscriber.onCompleted();
    }
}
