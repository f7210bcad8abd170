/*
 * Displays a list of plain text messages as rows, each with a copy button, a share button and a
 * button that sends straight to one messaging app. Binding fills the text, installs three click
 * listeners that capture the row position, and then reports that position, counted from 1, to an
 * optional PositionListener. Each action builds the same text: the message, a blank line and a
 * fixed trailing line. That text goes to the clipboard, to the system share chooser or to one
 * chosen app. Errors in these actions are caught and only printed, so a failing action leaves the
 * screen unchanged.
 */
package com.ellara.onlinemarathisms.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.marathistatus.R;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder>{

    public static class StatusViewHolder extends RecyclerView.ViewHolder{
        TextView messageText;
        ImageButton copyButton, shareButton, whatsAppButton;
        public StatusViewHolder(View itemview){
            super(itemview);
            messageText=(TextView)itemview.findViewById(R.id.messageTextview);
            copyButton=(ImageButton)itemview.findViewById(R.id.copyButton);
            whatsAppButton=(ImageButton)itemview.findViewById(R.id.whatsAppButton);
            shareButton=(ImageButton)itemview.findViewById(R.id.shareButton);

        }
    }
    /**
     * The adapter keeps the caller's list rather than a copy. Changes to it appear only after the
     * caller notifies the adapter.
     */
    private ArrayList<String> messages;
    private Context context;

    public StatusAdapter(ArrayList<String> messages, Context context){

        this.messages=messages;
        this.context=context;

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public StatusViewHolder createStatusViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_layout, parent, false);
        return new StatusViewHolder(itemView);
    }
    /**
     * Runs on every bind, including when a recycled holder gets a new position. The listeners are
     * replaced each time, so the buttons act on the message at the position captured here. For
     * example, a holder bound first at 3 and later at 10 copies message 10 after the second bind.
     */
    public void bindStatusViewHolder(final StatusViewHolder holder, final int position) {

        holder.messageText.setText(messages.get(position));

        //copy button click listener
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyButtonClicked(messages.get(position));
                // The toast shows the bare message, without the appended trailing line.
                Toast.makeText(context, messages.get(position), Toast.LENGTH_SHORT).show();
            }
        });

        //share button click listener
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButtonClicked(messages.get(position));
            }
        });

        //whatsApp share button click listener
        holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWhatsApp(messages.get(position));
            }
        });

        // Reports a 1-based number, so binding position 0 reports 1. RecyclerView binds rows as
        // they come on screen in either scroll direction. The reported value therefore follows the
        // last bound row, not necessarily the topmost visible one.
        if (positionListener != null) {
            positionListener.onPositionChanged(position + 1);
        }
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStatusViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        bindStatusViewHolder(holder, position);
    }

    // For Copy Button
    public void copyButtonClicked(String message) {
        try {
            // Any failure, such as getSystemService returning null, is caught below and printed.
            // This method gives the user no feedback.
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The message, a blank line, then the fixed trailing line. Both share methods build
            // the same format.
            String modifiedMessage = message+ " \n \n "+ "मराठी स्टेट्स  - https://goo.gl/rDIYc0" ;
            android.content.ClipData clip = android.content.ClipData.newPlainText("SMS-Status", modifiedMessage);
            clipboard.setPrimaryClip(clip);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Share Button
    public void shareButtonClicked(String message){
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = message +" \n \n "+ "मराठी स्टेट्स  - https://goo.gl/rDIYc0";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SMS-Status");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // createChooser makes the system show an app picker every time, even if the user has
            // set a default app for plain-text sends.
            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //WhatsApp Button
    private void shareToWhatsApp(String message){
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String modifiedMessage = message +" \n \n "+ "मराठी स्टेट्स  - https://goo.gl/rDIYc0";
            sendIntent.putExtra(Intent.EXTRA_TEXT, modifiedMessage);
            // Lists every activity that accepts this plain-text send intent and takes the first
            // whose package name starts with the checked prefix. The break means any later matches
            // are ignored.
            PackageManager pm = context.getApplicationContext().getPackageManager();
            boolean isInstalled = false;
            for (ResolveInfo resolveInfo : pm.queryIntentActivities(sendIntent, 0)) {
                if (resolveInfo.activityInfo.packageName.startsWith("com.whatsapp")) {
                    // Builds an explicit component from the match, so the intent goes straight to
                    // that activity instead of through a chooser.
                    ComponentName name = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                    sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a context that may not be an
                    // activity. NO_HISTORY keeps the target out of the back stack once the user
                    // leaves it. setFlags replaces any earlier flags rather than adding to them.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    sendIntent.setComponent(name);
                    isInstalled = true;
                    break;
                }
            }
            // With no match the intent is never started, and the user sees a short toast instead.
            if(isInstalled) {
                context.startActivity(sendIntent);
            } else {
                Toast.makeText(context, "Whats App not installed", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public interface PositionListener {
        void onPositionChanged(int postion);
    }

    /**
     * While this is null, binding reports nothing. It is set through setPositionListener.
     */
    private PositionListener positionListener = null;
    public void setPositionListener(PositionListener positionListener){
        this.positionListener = positionListener;
    }

}
