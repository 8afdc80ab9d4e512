/*
 * Shows a notice screen whose icon and continue button depend on the int extra "TAG_NOTE_NUM". If
 * the value is 0, which is also what a missing extra gives, the screen shows one icon and hides
 * the button; any other value shows a different icon and the button. Both the back text and the
 * continue button close the activity.
 */
package com.garritia.vifi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;

public class NoteActivity extends Activity implements View.OnClickListener {
    private TextView backTextView;
    private Button note_contine_Button;
    private ImageView note_icon_ImageView;
    private int TAG_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_layout);
        backTextView = (TextView) findViewById(R.id.text_back);
        note_contine_Button = (Button) findViewById(R.id.note_continue_button1);
        note_icon_ImageView = (ImageView) findViewById(R.id.note_icon_imageView);
        backTextView.setOnClickListener(this);
        note_contine_Button.setOnClickListener(this);
        TAG_ID = getIntent().getIntExtra("TAG_NOTE_NUM", 0);
        if (0 == TAG_ID) {
            note_icon_ImageView.setImageResource(R.drawable.no_nfc_icon);
            note_contine_Button.setVisibility(View.GONE);
        } else {
            note_icon_ImageView.setImageResource(R.drawable.no_sz_icon);
            note_contine_Button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back: {
                finish();
                break;
            }
            // Continue does the same as back here: it only finishes the activity and sets no
            // result.
            case R.id.note_continue_button1: {
                finish();
                break;
            }
            default:
                break;
        }
    }
}
