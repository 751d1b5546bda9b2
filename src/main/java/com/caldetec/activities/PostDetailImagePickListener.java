/*
 * Opens a chooser for picking images to attach to a comment, with a limit of 3 pending images. The
 * result returns to the activity under request code 201.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.caldetec.codec.StringDecoder;

final class PostDetailImagePickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailImagePickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // At 3 or more pending images the picker is not opened, and a toast reports the limit of
        // 3.
        if (this.activity.pendingImages.size() >= 3) {
            Toast.makeText(this.activity.getApplicationContext(), StringDecoder.decode("") + 3 + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        intent.putExtra(StringDecoder.decode(""), true);
        // Request code 201 is how the activity tells this result apart from others in
        // onActivityResult.
        this.activity.startActivityForResult(Intent.createChooser(intent, StringDecoder.decode("")), 201);
    }
}
