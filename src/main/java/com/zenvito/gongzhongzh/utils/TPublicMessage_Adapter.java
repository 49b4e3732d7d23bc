/*
 * Builds the rows of a public-account chat list from TPublicMessage_Bean items, choosing one of
 * four layouts from mesgType and newsStyle: plain text, a single image, or a news item at the top
 * or bottom of a group. Text and image messages go on side A or B by isOutgoing, with head
 * pictures from MyApplication. Images come from a file on external storage named by pmesgId, with
 * the Base64 sendImage as fallback. Each built row is cached by position in viewCache until
 * notifyDataSetChanged clears it.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class TPublicMessage_Adapter extends BaseAdapter {

    private Context context;

    /**
     * Directory of locally stored message images; loadLocalImage appends the id and ".JPEG" to it.
     */
    private static String imageDir = Environment.getExternalStorageDirectory()
            + "/yaya/img/TPublicMessage/";

    public ArrayList messages = null;

    /**
     * Maps an Integer position to the row View built for it; entries live until
     * notifyDataSetChanged.
     */
    HashMap viewCache = new HashMap();


    public TPublicMessage_Adapter(Context context, ArrayList messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Returns null when the file is missing, cannot be opened or decoded, or decoding runs out of
     * memory; such failures are only printed. Every call here passes a pmesgId, so id 42 reads
     * imageDir + "42.JPEG".
     */
    private Bitmap loadLocalImage(int groupId) {

        final String url = imageDir + groupId + ".JPEG";

        Bitmap bitmap = null;

        try {

            File f = new File(url);

            if (f.exists()) {

                FileInputStream fis = new FileInputStream(url);

                BitmapFactory.Options opt = new BitmapFactory.Options();

                // A 100 KB scratch buffer for the decoder; RGB_565 below stores two bytes per
                // pixel instead of four.
                opt.inTempStorage = new byte[100 * 1024];

                opt.inPreferredConfig = Bitmap.Config.RGB_565;

                opt.inPurgeable = true;

                System.err.println("the size is " + f.length());

                // Downsamples by file size: a file of at most 100000 bytes decodes at half width
                // and height, a larger one at a quarter, so a 2000x1600 image of 300000 bytes
                // becomes 500x400.
                if (f.length() <= 100000) {
                    opt.inSampleSize = 2;

                } else {

                    opt.inSampleSize = 4;
                }

                opt.inInputShareable = true;

                try {
                    // The finally closes the stream even when decoding throws.
                    bitmap = BitmapFactory.decodeStream(fis, null, opt);
                } finally {
                    fis.close();
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        } catch (OutOfMemoryError e) {

            // A decode that runs out of memory yields null, and the caller then shows the Base64
            // copy instead.
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first makes the next getView rebuild each row from the changed list instead of
        // returning views cached for old positions.
        viewCache.clear();
        super.notifyDataSetChanged();
    }

    /**
     * The convertView passed in is not used to build rows. viewCache is keyed by position and
     * cleared whenever the data set changes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClassView classView = null;

        try {

            // Each position's view is built once and afterwards served from viewCache
            if (viewCache.get(position) == null) {

                // msg is replaced by the list element at once; elements must be
                // TPublicMessage_Bean or the cast throws and the outer catch returns convertView
                // uncached.
                TPublicMessage_Bean msg = new TPublicMessage_Bean();

                msg = (TPublicMessage_Bean) messages.get(position);

                // A null mesgType throws NullPointerException here, which the outer catch turns
                // into returning the passed-in convertView uncached.
                String mesgType = ((TPublicMessage_Bean) messages
                        .get(position)).getMesgType();

                // Each branch inflates a new row without a parent and fills only the ClassView
                // fields its layout has; a mesgType matching no branch inflates nothing, so the
                // passed-in convertView is what gets cached and returned.
                if (mesgType.equals("text/plain")) {

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.tpublicmessage_text_item, null);

                    classView = new ClassView();

                    classView.layoutB = (LinearLayout) convertView
                            .findViewById(R.id.layoutB);

                    classView.layoutA = (LinearLayout) convertView
                            .findViewById(R.id.layoutA);

                    classView.textA = (TextView) convertView
                            .findViewById(R.id.messageA);

                    classView.textB = (TextView) convertView
                            .findViewById(R.id.messageB);

                    classView.textDate = (TextView) convertView
                            .findViewById(R.id.datetext);

                    convertView.setTag(classView);

                    // Outgoing messages show on side A with the sender's head picture; others show
                    // on side B with the logged-in user's picture.
                    if (msg.isOutgoing()) {

                        classView.layoutB.setVisibility(View.GONE);

                        classView.textA.setText(msg.getSendTextContent());

                        classView.imageA = (ImageView) convertView
                                .findViewById(R.id.imgA);

                        Bitmap bitmap = null;

                        // The head-bitmap key is the senderId as a string, so 7 becomes "7".
                        bitmap = MyApplication.getInstance().getHeadBitmap(
                                ""
                                        + ((TPublicMessage_Bean)messages.get(position))
                                        .getSenderId());

                        if(bitmap == null){

                            classView.imageA
                                    .setImageResource(R.drawable.friend_head_zhaopin);
                        }else{

                            classView.imageA.setImageBitmap(bitmap);
                        }

                    } else {

                        classView.layoutA.setVisibility(View.GONE);

                        classView.textB.setText(msg.getSendTextContent());

                        // The user id comes from the "info" preferences, "" when it was never
                        // stored.
                        SharedPreferences spBaseInfo = context
                                .getSharedPreferences("info", Context.MODE_PRIVATE);

                        final String userId = spBaseInfo.getString("userId", "");

                        classView.imageB = (ImageView) convertView
                                .findViewById(R.id.imgB);

                        Bitmap bitmap = MyApplication.getInstance().getHeadBitmap(userId);

                        if(bitmap == null){
                            classView.imageB
                                    .setImageResource(R.drawable.friend_head_zhaopin);
                        }else{

                            // Crops the user's picture to a square from its top-left corner: 120
                            // wide by 80 high keeps the left 80x80, 80 wide by 120 high keeps the
                            // top 80x80, and a square picture is used unchanged.
                            final int h = bitmap.getHeight() ;

                            final int w = bitmap.getWidth() ;

                            if(h > w){

                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, w);

                            }else if (h < w) {

                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, h, h);
                            }

                            classView.imageB.setImageBitmap(bitmap);
                        }

                    }

                    classView.textDate.setText(msg.getSendTime());

                } else if (mesgType.equals("image/jpeg")) {

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.tpublicmessage_img_item, null);

                    classView = new ClassView();

                    classView.layoutB = (LinearLayout) convertView
                            .findViewById(R.id.layoutB);
                    classView.layoutA = (LinearLayout) convertView
                            .findViewById(R.id.layoutA);

                    classView.imageD = (ImageView) convertView.findViewById(R.id.imgD);
                    classView.imageC = (ImageView) convertView.findViewById(R.id.imgC);

                    classView.imgDate = (TextView) convertView.findViewById(R.id.dateimg);

                    convertView.setTag(classView);

                    if (msg.isOutgoing()) {

                        classView.layoutB.setVisibility(View.GONE);

                        // loadLocalImage runs again for the null check, decoding the file a second
                        // time; only when the local file yields nothing is sendImage decoded from
                        // Base64 through Conn and shown instead.
                        classView.imageC.setImageBitmap(loadLocalImage(msg
                                .getPmesgId()));

                        if (loadLocalImage(msg.getPmesgId()) == null) {

                            classView.imageC.setImageBitmap(Conn
                                    .decodeBase64ToBitmap(msg.getSendImage()));
                        }

                    } else {

                        classView.layoutA.setVisibility(View.GONE);

                        classView.imageD.setImageBitmap(loadLocalImage(msg
                                .getPmesgId()));

                        if (loadLocalImage(msg.getPmesgId()) == null) {

                            classView.imageD.setImageBitmap(Conn
                                    .decodeBase64ToBitmap(msg.getSendImage()));
                        }
                    }

                    classView.imgDate.setText(msg.getSendTime());

                } else if (mesgType.equals("text-image")) {

                    // Messages from the SAX handler have no newsStyle and become "top"; any other
                    // value that is not "top", such as the pull parser's "0" or the chat screen's
                    // center and bottom names, takes the bottom layout.
                    if (msg.getNewsStyle() == null) {

                        msg.setNewsStyle("top");
                    }

                    if (msg.getNewsStyle()
                            .equals("top")) {

                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.tpublicmessage_news_top_item, null);

                        classView = new ClassView();

                        classView.newsTopText = (TextView) convertView
                                .findViewById(R.id.textView_newstop);

                        classView.newsTopImage = (ImageView) convertView
                                .findViewById(R.id.imageView1_newstop);

                        classView.newsTopTime = (TextView) convertView
                                .findViewById(R.id.time_newstop);

                        convertView.setTag(classView);

                        classView.newsTopTime.setText(msg.getSendTime());

                        // The title is shown when present and non-empty, otherwise the text
                        // content.
                        if (msg.getSendTitle() != null
                                && !msg.getSendTitle().equals("")) {

                            classView.newsTopText.setText(msg.getSendTitle());
                        } else {

                            classView.newsTopText.setText(msg
                                    .getSendTextContent());
                        }

                        classView.newsTopImage.setImageBitmap(loadLocalImage(msg
                                .getPmesgId()));

                        if (loadLocalImage(msg.getPmesgId()) == null) {

                            classView.newsTopImage.setImageBitmap(Conn
                                    .decodeBase64ToBitmap(msg.getSendImage()));
                        }

                    } else {

                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.tpublicmessage_news_bom_item, null);

                        classView = new ClassView();

                        classView.newsBomTime = (TextView) convertView
                                .findViewById(R.id.time_bom);

                        classView.newsBomText = (TextView) convertView
                                .findViewById(R.id.message);

                        classView.newsBomImage = (ImageView) convertView
                                .findViewById(R.id.imgitem);

                        convertView.setTag(classView);

                        classView.newsBomTime.setText(msg.getSendTime());

                        if (msg.getSendTitle() != null
                                && !msg.getSendTitle().equals("")) {

                            classView.newsBomText.setText(msg.getSendTitle());
                        } else {

                            classView.newsBomText.setText(msg
                                    .getSendTextContent());
                        }

                        classView.newsBomImage.setImageBitmap(loadLocalImage(msg
                                .getPmesgId()));

                        if (loadLocalImage(msg.getPmesgId()) == null) {

                            classView.newsBomImage.setImageBitmap(Conn
                                    .decodeBase64ToBitmap(msg.getSendImage()));
                        }

                    }

                }

            } else {

                // A cached row is returned as it was built, ignoring the recycled convertView; its
                // contents are not refreshed from the list.
                convertView = (View) viewCache.get(position);

                classView = (ClassView) convertView.getTag();

                return convertView;
            }

        } catch (Exception e) {

            // Any exception while building leaves the row uncached and returns whatever
            // convertView holds at that point, which may be the passed-in view or null.
            e.printStackTrace();

            return convertView;
        }

        try {

            // Autoboxes position as the key, matching the lookup above; setting the tag again
            // keeps the holder on the cached view.
            viewCache.put(position, convertView);

            convertView.setTag(classView);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Union of the child views of all four layouts; a given row fills only the fields its layout
     * contains and the rest stay null.
     */
    static class ClassView {
    	ImageView imageA;
        ImageView imageB;
        ImageView imageC;
        ImageView imageD;

        TextView textA;
        TextView textB;
        TextView textDate;
        TextView imgDate;

        LinearLayout layoutA;
        LinearLayout layoutB;

        ImageView newsTopImage;
        TextView newsTopText;
        TextView newsTopTime;

        ImageView newsBomImage;
        TextView newsBomText;
        TextView newsBomTime;
    }
}
