/*
 * Shows a closure form's attachments in a RecyclerView and downloads them through the system
 * DownloadManager. A row shows the attachment name and, only for files from local storage, a
 * remove icon. Tapping the download area goes through checkPermissions, which on API 23+ asks the
 * fragment for WRITE_EXTERNAL_STORAGE before attachmentDownload builds a server URL from the
 * configured base URL. startdownload then enqueues the file into the public Downloads directory.
 * The url and filename fields are shared: attachmentDownload sets them, startdownload receives
 * them, and the onComplete receiver uses filename as the notification title.
 */
package com.talrodex.litmus.core.adapter;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.Attachments;
import com.talrodex.litmus.core.connection.URLConstants;
import com.talrodex.litmus.core.fragment.FragmentClosureForm;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.MyViewHolder> implements URLConstants {

    /**
     * Public and changed in place by the remove icon and removeAt, so the list the caller passed
     * in shrinks too.
     */
    public List<Attachments> attachmentsList;
    private boolean isfromstorage;
    private FragmentClosureForm fragmentClosureForm;
    private String url,filename;
    /**
     * Id returned by DownloadManager.enqueue for the latest request; -1 until a download starts.
     */
    private long lastDownload=-1L;
    private DownloadManager mgr=null;
    private String mimetype;
    /**
     * Notification channel id, shared by the builder and the channel created on API 26+ so the
     * notification lands in that channel.
     */
    private static final String CHANNELID="0";
    private Context mContext;
    private String brand_id;

    private static final String FILE_URL= "file_url";
    private static final String FILE_ID = "file_id";
    /**
     * Appended as is as the last parameter of the infra/url request.
     */
    private static final String URL_TYPE="type=1";
    private static final String TAG = "AttachmentAdapter";
    private static final String BRAND_ID = "brand_id";

    private static final String DOWNLOAD_COMPLETE = "Download Complete";

    /**
     * Posts a notification when a download broadcast arrives; tapping it opens the system
     * downloads list. The title is whatever the filename field holds at that moment, that is, the
     * last attachment requested.
     */
    public BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            NotificationManager notificationManager=
                    (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // The current time in milliseconds, cast to int, serves as the request code and later
            // as the notification id, so each notification usually gets a new id and does not
            // replace earlier ones.
            PendingIntent i=
                    PendingIntent.getActivity(
                    mContext,(int)System.currentTimeMillis(), new Intent(
                        DownloadManager.ACTION_VIEW_DOWNLOADS), PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder b = new NotificationCompat.Builder(mContext, CHANNELID);

            b.setSmallIcon(R.drawable.ic_file_download)
                    .setContentTitle(filename)
                    .setContentText(DOWNLOAD_COMPLETE)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(i)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            //for new API versions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.getString(R.string.app_name);
                // On API 26+ a notification is shown only if its channel exists; creating a
                // channel whose id already exists does not reset that channel's settings, so doing
                // it on each broadcast is harmless.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNELID, DOWNLOAD_COMPLETE, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if(notificationManager!=null){
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
            b.setContentIntent(i);
            Notification n=b.build();
            if(notificationManager!=null){
                notificationManager.notify((int)System.currentTimeMillis(), n);
            }
        }
    };

    /**
     * Click handlers are attached once per holder and read the current position at click time, so
     * they stay correct after items shift; NO_POSITION, for an unbound holder or pending change,
     * is ignored.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView imageView;
        public RelativeLayout download_file;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.attachment_title);
            imageView = view.findViewById(R.id.clear_attachment);
            download_file = view.findViewById(R.id.download_file);

            download_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*Download the clicked attachment once the storage permission is granted*/
                    int nPos = getAdapterPosition();
                    if (nPos == RecyclerView.NO_POSITION) return;
                    Attachments attachments = attachmentsList.get(nPos);

                    checkPermissions(attachments);

                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the row, then notifies changes from that index onward and finally a
                    // full refresh, which rebinds every row.
                    int nPos = getAdapterPosition();
                    if (nPos == RecyclerView.NO_POSITION) return;
                    //Remove from list
                    attachmentsList.remove(nPos);
                    //Refresh the Recycler View
                    notifyItemRangeChanged(nPos,attachmentsList.size());
                    notifyDataSetChanged();
                }
            });
        }
    }


    public AttachmentAdapter(Context context,List<Attachments> attachmentsList,FragmentClosureForm fragmentClosureForm, String brand_id) {
        this.attachmentsList = attachmentsList;
        this.isfromstorage = isfromstorage;
        this.fragmentClosureForm = fragmentClosureForm;
        this.mContext = context;
        this.brand_id = brand_id;

        if(Build.VERSION.SDK_INT>=24){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }
            catch(Exception e){ e.printStackTrace(); }
        }

    }

    /**
     * Unlike the remove icon, this reports the exact removal so RecyclerView can animate it, then
     * rebinds the rows that moved up.
     */
    public void removeAt(int position) {
        attachmentsList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, attachmentsList.size());
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attachment_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Attachments attachments = attachmentsList.get(position);
        holder.title.setText(attachments.getAttachmentname());
        Log.d(TAG, "getClosureFormView: 8");
        // Visibility is set in both branches because holders are recycled between local and
        // uploaded attachments.
        if(attachments.isIsfilefromlocalstorage()){
            holder.imageView.setVisibility(View.VISIBLE);
        }else{
            holder.imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return attachmentsList == null ? 0 : attachmentsList.size();
    }

    /**
     * Returns null instead of throwing for an out-of-range position or a null list, since any
     * exception from get is caught.
     */
    public Attachments getItem(int position){

        Attachments attachments =null;
        try{
            attachments = attachmentsList.get(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        return attachments;

    }

    /**
     * The mime type is guessed from the filename, and the Downloads directory is created if
     * missing before the request targets it. The download may use Wi-Fi, mobile data and roaming,
     * and stays visible in the system Downloads UI.
     */
    public void startdownload(String url, String filename){
        mgr = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mimetype = getMimeType(filename);

        Uri uri = Uri.parse(url);

        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        DownloadManager.Request r = new DownloadManager.Request(uri)

                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(true)
                .setTitle(filename)
                .setVisibleInDownloadsUi(true)
                .setMimeType(mimetype)
                .setDescription(filename)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        lastDownload = mgr.enqueue(r);

    }
    /**
     * Below API 23 permissions are granted at install, so the download starts at once; otherwise
     * the fragment requests the permission with request code 100 and the download starts only from
     * onGranted.
     */
    public void checkPermissions(final Attachments attachments){

        if (Build.VERSION.SDK_INT < 23) {
            attachmentDownload(attachments);
        } else {
            //Ask for permission to write the download to external storage
            fragmentClosureForm.requestPermissions(fragmentClosureForm.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100, new FragmentClosureForm.PermissionListener() {
                        @Override
                        public void onGranted(int requestCode) {
                                attachmentDownload(attachments);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {

                        }

                    });
        }
    }
    /**
     * Only attachments already uploaded to the server can be downloaded. A file id takes
     * precedence and builds a contents/file URL; otherwise the stored URL is URL-encoded and sent
     * with the brand id and type=1, for example host +
     * "/api/infra/url?brand_id=B&file_url=<encoded>&type=1".
     */
    public void attachmentDownload(Attachments attachments){

        String host = LitmusUtilities.fnGetBaseUrl(mContext);

        if(attachments.isIsfileuploadedtoserver()){

            if(attachments.getFileid()!=null && !attachments.getFileid().isEmpty()){
                url = host+"/api/contents/file?"+FILE_ID+"="+attachments.getFileid();
                filename = attachments.getAttachmentname();
            }else if(attachments.getUrl()!=null && !attachments.getUrl().isEmpty()){
                url = host+"/api/infra/url?"+BRAND_ID+"="+brand_id+"&"+FILE_URL+"="+Uri.encode(attachments.getUrl())+"&"+URL_TYPE;
                filename = attachments.getAttachmentname();
            }

            //Check if the Internet is connected
            if(LitmusUtilities.isNetworkAvailable(mContext)){
                startdownload(url, filename);
            }else{
                Toast.makeText(mContext,mContext.getString(R.string.msg_no_internet),Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }


    /**
     * Matches by substring in a fixed order, so ".docx" is tested before ".doc" and ".xlsx" before
     * ".xls", because the shorter extension is contained in the longer: "report.docx" yields the
     * wordprocessingml type, not msword. Only PNG is matched in upper case as well, so "photo.JPG"
     * yields null. ".csv" maps to a generic binary type, any other name returns null, and a null
     * filename throws.
     */
    public String getMimeType(String filename) {

        boolean isjpg=false;
        boolean isjpeg=false;

        isjpg = filename.contains(".jpg");
        if(isjpg){
            return "image/jpg";
        }else{
            isjpeg = filename.contains(".jpeg");

            if(isjpeg){
                return "image/jpeg";
            }else{
                if((filename.contains(".png")) || (filename.contains(".PNG"))){
                    return "image/png";
                }else if(filename.contains(".pdf")){
                    return "application/pdf";
                }else if(filename.contains(".docx")){
                    return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                }else if(filename.contains(".doc")){
                    return "application/msword";
                }else if(filename.contains(".xlsx")){
                    return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                }else if(filename.contains(".xls")){
                    return "application/vnd.ms-excel";
                }else if(filename.contains(".csv")){
                    return "application/octet-stream";
                }
            }
        }
        return null;

    }


}
