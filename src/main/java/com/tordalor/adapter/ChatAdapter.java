/*
 * Renders a chat conversation as a list with several row types. Each ChatMessage is matched to one
 * of seven row delegates by comparing its sender id with the signed-in user's id and by its
 * msg_type code, and that delegate fills in the row. Rows for the signed-in user take the avatar
 * from the stored user. Rows for the other party take the avatar from the message and open that
 * party's profile when the head is tapped. Voice rows look for a cached mp3 under external
 * storage, download it from the message content URL when it is absent, and only then let a tap
 * play it through the static MediaManager. The other party's images stay blurred behind an upgrade
 * dialog unless the user's rank is "1", and system rows colour a recharge prompt and post it as an
 * event when tapped.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.activity.AtyRechargeCenter;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.bean.ChatMessage;
import com.tordalor.bean.User;
import com.tordalor.util.MediaManager;
import com.tordalor.widget.YouNoVipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.adapter.lvadapter.ItemViewDelegate;
import jsd.lib.adapter.lvadapter.MultiItemTypeAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.image.GliderFastBlur;
import jsd.lib.photopreview.ActivityPhotoPreView;
import jsd.lib.utils.DensityUtils;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;

import okhttp3.Call;

public class ChatAdapter extends MultiItemTypeAdapter<ChatMessage>     {

    /**
     * Current user, read from shared preferences under "userinfo" in the constructor; setmUser can
     * replace it, which changes the avatar on own rows and the VIP check but never mId.
     */
    private User mUser;
    /**
     * Id taken once from the stored user at construction; every sender-aware isForViewType
     * compares fromuid against it, so a user with an id must be saved under "userinfo" before the
     * adapter is built, or the constructor or those checks throw.
     */
    private final String mId;
    /**
     * Profile id opened by every head tap on the other party's rows, whatever message the row
     * shows.
     */
    private String mToUid;
    /**
     * Takes effect on rows bound after the call; rows already on screen keep their avatar and blur
     * state until they are rebound.
     */
    public void setmUser(User mUser) {
        this.mUser = mUser;
    }

    private boolean isVip() {
        // The literal is the receiver, so a null rank counts as not VIP, as does any rank other
        // than "1".
        return "1".equals(mUser.getUser_rank());
    }

    public ChatAdapter(Context context, List<ChatMessage> datas,String toUid) {
        super(context, datas);
        mUser = (User) SpUtils.getObjFromSp(context,"userinfo");
        this.mToUid = toUid;
        mId = mUser.getId();
        // The delegates' checks never overlap: sender is split by mId, then msg_type "0"/"10" is
        // text, "1"/"30" is voice, "20" is image, and "2" is system with no sender check; for
        // example, a message from mId with type "30" matches only VoiceMy.
        addItemViewDelegate(new TxtOther());
        addItemViewDelegate(new ImgOther());
        addItemViewDelegate(new VoiceOther());

        addItemViewDelegate(new TxtMy());
        addItemViewDelegate(new ImgMy());
        addItemViewDelegate(new VoiceMy());

        addItemViewDelegate(new SysMessage());

    }
    /**
     * Binds the signed-in user's voice messages, types "1" and "30", with the user's own avatar
     * and no head tap.
     */
    class VoiceMy implements ItemViewDelegate<ChatMessage>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_voice_my;
        }

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            String fromuid = item.getFromuid();
            String msg_type = item.getMsg_type();
            return mId.equals(fromuid)&&("1".equals(msg_type)||"30".equals(msg_type));
        }

        @Override
        public void convert(ViewHolder holder, final ChatMessage chatMessage, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);

            final LinearLayout llVoiceContainer =  holder.getView(R.id.llVoiceContainer);
            final ImageView imgVoiceAnim =  holder.getView(R.id.imgVoiceAnim);
            TextView tvTime =  holder.getView(R.id.tvTime);
            final ProgressBar pb =  holder.getView(R.id.pb);
            Glider.loadCircle(mContext, mUser.getAvatar(), imgHead,  R.mipmap.user, R.mipmap.user);
            final String voice_time = chatMessage.getVoice_time();
            // voice_time is shown as-is with a trailing double quote, so a value of 7 reads 7" on
            // the bubble.
            tvTime.setText(voice_time+"\"");
            final String msgid = chatMessage.getMsgid();
            final String content = chatMessage.getContent();
            //首先检测此音频文件是否已经存在
            final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sanmao/voice/" + msgid + ".mp3");
            // The row is marked as showing this message, so a download that ends after the row is
            // recycled for another message leaves its listener alone.
            llVoiceContainer.setTag(chatMessage);
            // The existence check and the FileCallBack below use the same directory and
            // msgid-based name, so a finished download is found on the next bind and the row takes
            // the else branch at once; the two paths must change together.
            if(!file.exists()){

                //不存在
                // Until the file is here, a tap plays nothing rather than the message the recycled
                // row showed before.
                llVoiceContainer.setOnClickListener(null);
                // Downloads from the URL held in the message content. The first inProgress
                // callback shows the spinner, and both onError and onResponse hide it again.
                OkHttpUtils.get().url(content).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sanmao/voice/",msgid+".mp3") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (pb.getVisibility() == View.VISIBLE) {
                            pb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(final File file, int id) {
                        if(pb.getVisibility()== View.VISIBLE){
                            pb.setVisibility(View.GONE);
                        }

                        // The click listener is only attached once the download finishes, and
                        // only while the row still shows this message, so tapping a voice bubble
                        // before then does nothing; a failed download leaves it without a listener
                        // for this bind.
                        if (llVoiceContainer.getTag() != chatMessage) {
                            return;
                        }
                        llVoiceContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The playing flag lives on the message, not the row, so a second
                                // tap while it plays is ignored even after the row is rebound;
                                // only the completion listener clears it.
                                if(!chatMessage.isVoicePlaying()){
                                    // MediaManager is called statically, so all rows share it;
                                    // release runs before every new playSound.
                                    MediaManager.release();
                                    chatMessage.setVoicePlaying(true);
                                    // The cast requires imgVoiceAnim's background to be an
                                    // AnimationDrawable, or the tap throws ClassCastException.
                                    final AnimationDrawable animationDrawable = (AnimationDrawable) imgVoiceAnim.getBackground();
                                    animationDrawable.start();
                                    MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Selecting frame 0 before stopping leaves the icon on
                                            // its first frame, not on the frame where playback
                                            // ended.
                                            animationDrawable.selectDrawable(0);
                                            animationDrawable.stop();
                                            chatMessage.setVoicePlaying(false);
                                        }
                                    });
                                }
                            }
                        });

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if(pb.getVisibility()== View.GONE){
                            pb.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }else{
                //存在
                llVoiceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!chatMessage.isVoicePlaying()){
                            MediaManager.release();
                            final AnimationDrawable animationDrawable = (AnimationDrawable) imgVoiceAnim.getBackground();
                            animationDrawable.start();
                            chatMessage.setVoicePlaying(true);
                            MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    chatMessage.setVoicePlaying(false);
                                }
                            });
                        }
                    }
                });
            }

        }
    }
    /**
     * Binds the signed-in user's images, type "20"; these are never blurred and always open in the
     * preview, whatever the VIP state.
     */
    class ImgMy implements ItemViewDelegate<ChatMessage>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_img_my;
        }

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            String fromuid = item.getFromuid();
            String msg_type = item.getMsg_type();
            return mId.equals(fromuid)&&"20".equals(msg_type);
        }

        @Override
        public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);
            ImageView img = holder.getView(R.id.img);
            Glider.loadCircle(mContext, mUser.getAvatar(), imgHead,  R.mipmap.user, R.mipmap.user);
                    final String content = chatMessage.getContent();
           // content is the image URL; loadH gets 120dp converted to pixels for the device
           // density.
           Glider.loadH(mContext, content, img,DensityUtils.dp2px(mContext,120));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets a one-element list and index 0, so it opens on this image
                    // alone with nothing to swipe to.
                    Intent intent =new Intent(mContext, ActivityPhotoPreView.class);
                    ArrayList<String> urls =new ArrayList<>();
                    urls.add(content);
                    intent.putExtra("index",0);
                    intent.putExtra("photoUrls",urls);
                    mContext.startActivity(intent);
                }
            });

        }
    }


    /**
     * Binds the signed-in user's text messages, types "0" and "10", with no head tap.
     */
    class TxtMy implements ItemViewDelegate<ChatMessage>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_txt_my;
        }

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            String fromuid = item.getFromuid();
            String msg_type = item.getMsg_type();
            return mId.equals(fromuid)&&("0".equals(msg_type)||"10".equals(msg_type));
        }

        @Override
        public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);
            TextView tvContent = holder.getView(R.id.tvContent);
            Glider.loadCircle(mContext, mUser.getAvatar(), imgHead,  R.mipmap.user, R.mipmap.user);
            // Prefixing "" hands setText a String even when content is null, which then shows as
            // the text "null".
            tvContent.setText(""+chatMessage.getContent());

        }
    }
    /**
     * Binds the other party's images, type "20", with the message's own avatar and a head tap to
     * mToUid's profile.
     */
    class ImgOther implements ItemViewDelegate<ChatMessage>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_img_other;
        }

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            String fromuid = item.getFromuid();
            String msg_type = item.getMsg_type();
            return !mId.equals(fromuid)&&"20".equals(msg_type);
        }

        @Override
        public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);
            ImageView img = holder.getView(R.id.img);
            Glider.loadCircle(mContext, chatMessage.getAvatar(), imgHead,  R.mipmap.user, R.mipmap.user);
            final String content = chatMessage.getContent();
            // Checked on every bind. A VIP gets the sharp image and the preview. Everyone else
            // gets the image loaded through GliderFastBlur, and a tap opens the upgrade dialog.
            if(isVip()) {
                //是VIP
                Glider.loadH(mContext, content, img,DensityUtils.dp2px(mContext,120));
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(mContext, ActivityPhotoPreView.class);
                        ArrayList<String> urls =new ArrayList<>();
                        urls.add(content);
                        intent.putExtra("index",0);
                        intent.putExtra("photoUrls",urls);
                        mContext.startActivity(intent);
                    }
                });
            }else{
                //不是VIP
                Glider.loadH(mContext, content, img, DensityUtils.dp2px(mContext,120),new GliderFastBlur(mContext,80));
                // For non-VIP users the tap never opens the image; the dialog's confirm starts the
                // recharge screen instead.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YouNoVipDialog youNoVipDialog = new YouNoVipDialog(mContext,"    开通VIP可查看图片    ", new YouNoVipDialog.OnYouNoVipDialogOk() {
                            @Override
                            public void mashangkaitong(View view) {
                                //马上开通
                                mContext.startActivity(new Intent(mContext, AtyRechargeCenter.class));
                            }
                        });
                        youNoVipDialog.show();
                    }
                });
            }

            // Opens the profile of mToUid, the id given at construction, not the message's
            // fromuid.
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入用户详情
                    Intent intent =new Intent(mContext, UserHomeActivity.class);
                    intent.putExtra("uid",mToUid);
                    mContext.startActivity(intent);
                }
            });

        }
    }
    /**
     * Binds the other party's voice messages, types "1" and "30". It follows the same
     * download-then-play flow as VoiceMy, adds a head tap to mToUid's profile and logs the cache
     * state.
     */
    class VoiceOther implements ItemViewDelegate<ChatMessage>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_voice_other;
        }

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            String fromuid = item.getFromuid();
            String msg_type = item.getMsg_type();
            return !mId.equals(fromuid)&&("1".equals(msg_type)||"30".equals(msg_type));
        }

        @Override
        public void convert(ViewHolder holder, final ChatMessage chatMessage, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);
            // The head listener is set before the avatar loads; the order does not matter, since
            // both only touch imgHead.
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入用户详情
                    Intent intent =new Intent(mContext, UserHomeActivity.class);
                    intent.putExtra("uid",mToUid);
                    mContext.startActivity(intent);
                }
            });


            final LinearLayout llVoiceContainer =  holder.getView(R.id.llVoiceContainer);
            final ImageView imgVoiceAnim =  holder.getView(R.id.imgVoiceAnim);
            TextView tvTime =  holder.getView(R.id.tvTime);
            final ProgressBar pb =  holder.getView(R.id.pb);
            // The avatar comes from the message, so each incoming row shows the sender image the
            // message carries.
            Glider.loadCircle(mContext, chatMessage.getAvatar(), imgHead,  R.mipmap.user, R.mipmap.user);
            final String voice_time = chatMessage.getVoice_time();
            tvTime.setText(voice_time+"\"");
            final String msgid = chatMessage.getMsgid();
            final String content = chatMessage.getContent();
            //首先检测此音频文件是否已经存在
            final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sanmao/voice/" + msgid + ".mp3");
            // Marks the row with this message, so the download callback can tell whether the row
            // has since been rebound to another one.
            llVoiceContainer.setTag(chatMessage);
            if(!file.exists()){
                //不存在
                LogUtils.e("文件不存在");
                // Cleared until the download finishes, so a recycled row cannot play the earlier
                // message's file through a stale listener.
                llVoiceContainer.setOnClickListener(null);
                // Failures are logged through LogUtils.x and only hide the spinner; no play
                // listener is attached, so the bubble stays silent until a later bind starts a new
                // download.
                OkHttpUtils.get().url(content).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sanmao/voice/",msgid+".mp3") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.x(e);
                        if (pb.getVisibility() == View.VISIBLE) {
                            pb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(final File file, int id) {
                        if(pb.getVisibility()== View.VISIBLE){
                            pb.setVisibility(View.GONE);
                        }
                        LogUtils.e(""+file.getPath());
                        // Compared by reference. If the row now shows a different message, the
                        // listener is left alone and only the spinner was touched, though the file
                        // is still saved for the next bind.
                        if (llVoiceContainer.getTag() != chatMessage) {
                            return;
                        }
                        llVoiceContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same rule as in VoiceMy: the message's playing flag, not the
                                // row, decides whether a tap starts playback.
                                if(!chatMessage.isVoicePlaying()){
                                    MediaManager.release();
                                    chatMessage.setVoicePlaying(true);
                                    final AnimationDrawable animationDrawable = (AnimationDrawable) imgVoiceAnim.getBackground();
                                    animationDrawable.start();
                                    MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Resets the animation to its first frame and clears
                                            // the flag, so the next tap can play the message
                                            // again.
                                            animationDrawable.selectDrawable(0);
                                            animationDrawable.stop();
                                            chatMessage.setVoicePlaying(false);
                                        }
                                    });
                                }
                            }
                        });

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if(pb.getVisibility()== View.GONE){
                            pb.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }else{
                //存在
                LogUtils.e("文件存在");
                // Cached case: the tap is wired at once, with the same play logic as after a
                // download.
                llVoiceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!chatMessage.isVoicePlaying()){
                            MediaManager.release();
                            final AnimationDrawable animationDrawable = (AnimationDrawable) imgVoiceAnim.getBackground();
                            animationDrawable.start();
                            chatMessage.setVoicePlaying(true);
                            MediaManager.playSound(file.getPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    chatMessage.setVoicePlaying(false);
                                }
                            });
                        }
                    }
                });
            }

        }
    }
    /**
     * Binds the other party's text messages, types "0" and "10", with the message avatar and a
     * head tap to mToUid's profile.
     */
    class TxtOther implements ItemViewDelegate<ChatMessage>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_txt_other;
        }

        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            String fromuid = item.getFromuid();
            String msg_type = item.getMsg_type();
            return !mId.equals(fromuid)&&("0".equals(msg_type)||"10".equals(msg_type));
        }

        @Override
        public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);
            TextView tvContent = holder.getView(R.id.tvContent);
            Glider.loadCircle(mContext, chatMessage.getAvatar(), imgHead,  R.mipmap.user, R.mipmap.user);
            // As with own text, a null content shows as "null" rather than throwing.
            tvContent.setText(""+chatMessage.getContent());
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入用户详情
                    Intent intent =new Intent(mContext, UserHomeActivity.class);
                    intent.putExtra("uid",mToUid);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    //用于系统消息
    class SysMessage implements ItemViewDelegate<ChatMessage>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chat_sys;
        }

        /**
         * Matches type "2" from any sender, including the signed-in user; no other delegate
         * accepts "2", so system rows never split by side.
         */
        @Override
        public boolean isForViewType(ChatMessage item, int position) {
            String msg_type = item.getMsg_type();
            return "2".equals(msg_type);
        }

        @Override
        public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
            TextView tvContent = holder.getView(R.id.tvContent);
            //系统消息一般是 充值
            String content = chatMessage.getContent();
            SpannableString ss = new SpannableString(content);
            // The prompt text comes from the string resource messsage_payvip; it is both the part
            // that gets coloured and the event posted on tap.
            final String red = mContext.getString(R.string.messsage_payvip);
            // indexOf finds only the first match. For example, content "Balance low. " followed by
            // the prompt gives i = 13, so the span runs from 13 to 13 plus the prompt's length.
            int i = content.indexOf(red);
            //只有包含充值提示时才标红
            if (i >= 0) {
                // The colour comes from R.color.main. EXCLUSIVE_EXCLUSIVE means the span does not
                // grow over text inserted at either edge.
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main)), i, i+red.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(ss);
            // The whole text view is tappable, not just the coloured part.
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the prompt string itself as the event, whether or not the content held
                    // it, so anything listening receives that string on every tap of a system row.
                    EventUtils.post(red);
                }
            });

        }
    }

}
