/*
 * Wraps the static BitmapFactory.decodeResource call in an instance method, decoding the resource
 * id against the given context's resources.
 */
package com.drarito.tenft.itvhue.provider.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFactoryWrapper {

    public Bitmap decodeResource(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
