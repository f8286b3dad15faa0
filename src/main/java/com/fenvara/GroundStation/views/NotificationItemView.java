package com.fenvara.GroundStation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvara.GroundStation.R;

/**
 * Notification item that can be shown to display some text and has a close button that
 * call a listener.
 */
public class NotificationItemView extends LinearLayout
{

    // Button to close the notification
    private Button mCloseButton;

    // Text to show the notification
    private TextView mTextView;

    // Listener to capture pressing the close button
    private View.OnClickListener mCloseButtonListener;

    /**
     * Basic constructor of the notification item
     *
     * @param context Normal parameter
     */
    public NotificationItemView(Context context)
    {
        super(context);
        // Inflating with this view as root adds the layout's children to this LinearLayout.
        initializeViews(context);
        // Not inflated from XML, so the inflater will not call this; bind the children now.
        onFinishInflate();
    }

    /**
     * Basic constructor of the notification item
     *
     * @param context Normal parameter
     * @param attrs Normal parameter
     */
    public NotificationItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeViews(context);
    }

    /**
     * Basic constructor of the notification item
     *
     * @param context Normal parameter
     * @param attrs Normal parameter
     * @param defStyle Normal parameter
     */
    public NotificationItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    /**
     * Uses the Inflater to take the view from the XML.
     *
     * @param context Normal parameter
     */
    private void initializeViews(Context context)
    {
        // Inflate the layout for the its component elements
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.notification_item_view, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Find the view elements by ID
        mCloseButton = (Button)findViewById(R.id.close_button);
        // mTextView is assigned only here, so setText() depends on this having run first.
        mTextView = (TextView)findViewById(R.id.text);
        // Assign a click listener to the button
        mCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The inner listener only forwards; the external one can be set or replaced at any
                // time after.
                triggerClickListener();
            }
        });
    }

    /**
     * If there's a listener will call it.
     */
    private void triggerClickListener()
    {
        if(mCloseButtonListener != null)
        {
            // The listener receives this whole item, not the button, so callers can tell which
            // notification to remove.
            mCloseButtonListener.onClick(this);
        }
    }


    /**
     * Set the close button click listener
     *
     * @param onClickListener listener called with this view when the close button is pressed
     */
    public void setOnCloseButtonClickListener(View.OnClickListener onClickListener)
    {
        // Passing null disables the callback; clicks are then ignored.
        mCloseButtonListener = onClickListener;
    }

    /**
     * Set Text in the textView
     * @param text text to show
     */
    public void setText(String text){
        mTextView.setText(text);
    }
}
