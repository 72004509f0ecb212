/*
 * Holds one topic detail entry as plain fields with getters and setters, covering video, photo,
 * uploader, activity, praise, comment and share data. It implements Parcelable so it can travel
 * inside an Android Bundle or Intent. writeToParcel and the Parcel constructor walk the same
 * fields in the same order, and CREATOR calls that constructor. videoViewState is the only field
 * left out of the parcel. getPraiseSrcCount is the only accessor that changes state: it can
 * overwrite praise_count.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.miaohi.widget.mediaplayer.BaseVideoView;

import java.util.List;

/**
 * Every field starts at its Java default (0, false or null), so any getter can return null or zero
 * for data that was never set.
 */
public class TopicDetailObject implements Parcelable{
    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object. It is null if nothing was set, or if a null list went through the parcel.
     */
    public List<Notify_user_result> getNotify_user_result() {
        return notify_user_result;
    }

    public void setNotify_user_result(List<Notify_user_result> notify_user_result) {
        this.notify_user_result = notify_user_result;
    }

    /**
     * object_type
     */
    private int object_type;
    /**
     * 视频id
     */
    private String video_id;
    /**
     * 视频路径
     */
    private String video_uri;
    /**
     * 视频状态
     */
    private int video_state;
    /**
     * 视频时长
     */
    private long duration_second;
    /**
     * 视频封面
     */
    private String video_cover_uri;
    /**
     * 上传时间
     */
    private long upload_time;
    /**
     * 上传时间文本
     */
    private String upload_time_text;

    /**
     * 视频说明
     */
    private String video_note;
    /**
     * 用户id
     */
    private String user_id;
    /**
     * 用户类型
     */
    private int user_type;
    /**
     * 用户名称
     */
    private String user_name;
    /**
     * 用户认证信息
     */
    private String user_authentic;
    /**
     * 注册时间
     */
    private String register_time;
    /**
     * 用户头像
     */
    private String portrait_uri;
    /**
     * 头像状态
     */
    private String portrait_state;
    /**
     * 评论数
     */
    private int comment_count;
    /**
     * 点赞数
     */
    private long praise_count;
    /**
     * 是否点赞
     */
    private boolean praise_state;
    /**
     * 活动id
     */
    private String activity_id;
    /**
     * 活动名称
     */
    private String activity_name;
    /**
     * 活动图片
     */
    private String activity_uri;
    /**
     * 分享图标
     */
    private String share_icon;
    /**
     * 活动说明
     */
    private String activity_note;

    /**
     * 是否关注(用户)
     */
    private boolean attention_state;

    /**
     * Has no comment of its own, but it is parceled like the other flags, one byte written right
     * after play_total.
     */
    private boolean praising;

    /**
     * 视频/图片宽
     */
    private double width;
    /**
     * 视频/图片高
     */
    private double height;
    /**
     * 总播放次数
     */
    private int play_total;

    /**
     * 通知人
     */
    private List<Notify_user_result> notify_user_result;
    /** 热门评论列表 */
    private List<Comment> comment_list;

    /**
     * Kept apart from video_uri, and both are written to the parcel, so setting one does not
     * change the other.
     */
    private String videoSrcPath;
    private boolean isShowItemMarsk;     //区别item是否显示布局

    private String share_link_address;  //跳转h5页面

    public String getShare_link_address() {
        return share_link_address;
    }

    public void setShare_link_address(String share_link_address) {
        this.share_link_address = share_link_address;
    }

    /**
     * Marked transient, so Java serialization skips it. writeToParcel also never writes it, so an
     * object rebuilt through CREATOR always has null here until setVideoViewState is called.
     */
    private transient BaseVideoView.VideoViewState videoViewState;

    public String getVideoSrcPath() {
        return videoSrcPath;
    }

    public void setVideoSrcPath(String videoSrcPath) {
        this.videoSrcPath = videoSrcPath;
    }

    public boolean isShowItemMarsk() {
        return isShowItemMarsk;
    }

    public void setShowItemMarsk(boolean showItemMarsk) {
        isShowItemMarsk = showItemMarsk;
    }

    public String getPhotoSrcPath() {
        return photoSrcPath;
    }

    public void setPhotoSrcPath(String photoSrcPath) {
        this.photoSrcPath = photoSrcPath;
    }

    /**
     * Declared after its accessors; where a field sits in the class does not change the parcel
     * order, which is fixed only by writeToParcel.
     */
    private String photoSrcPath;

    public String getPhoto_note() {
        return photo_note;
    }

    public void setPhoto_note(String photo_note) {
        this.photo_note = photo_note;
    }

    /**
     * Like photoSrcPath, these four photo strings are parceled last among the strings, just before
     * the two typed lists.
     */
    private String photo_note;
    private String photo_id;
    private String photo_uri;
    private String photo_thumb_uri;

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_uri() {
        return photo_uri;
    }

    public void setPhoto_uri(String photo_uri) {
        this.photo_uri = photo_uri;
    }

    public String getPhoto_thumb_uri() {
        return photo_thumb_uri;
    }

    public void setPhoto_thumb_uri(String photo_thumb_uri) {
        this.photo_thumb_uri = photo_thumb_uri;
    }

    //点赞数为负时按0处理
    public long getPraiseSrcCount(){
        // Writes the clamp back into the field as well as returning it. For example, with
        // praise_count at -3 this returns 0, and from then on getPraise_count also returns 0,
        // where before the call it returned -3.
        if (this.praise_count < 0){
            this.praise_count = 0;
        }
        return this.praise_count;
    }

    /**
     * Returns the raw stored value, which can still be negative if getPraiseSrcCount has not run
     * since it was set.
     */
    public long getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(long praise_count) {
        this.praise_count = praise_count;
    }

    public boolean isPraise_state() {
        return praise_state;
    }

    public void setPraise_state(boolean praise_state) {
        this.praise_state = praise_state;
    }

    public boolean isPraising() {
        return praising;
    }

    public void setPraising(boolean praising) {
        this.praising = praising;
    }

    /**
     * Null after the object has come out of a parcel, because this field is never written to one.
     */
    public BaseVideoView.VideoViewState getVideoViewState() {
        return videoViewState;
    }

    public void setVideoViewState(BaseVideoView.VideoViewState videoViewState) {
        this.videoViewState = videoViewState;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    public int getVideo_state() {
        return video_state;
    }

    public void setVideo_state(int video_state) {
        this.video_state = video_state;
    }

    public long getDuration_second() {
        return duration_second;
    }

    public void setDuration_second(long duration_second) {
        this.duration_second = duration_second;
    }

    public String getVideo_cover_uri() {
        return video_cover_uri;
    }

    public void setVideo_cover_uri(String video_cover_uri) {
        this.video_cover_uri = video_cover_uri;
    }

    public long getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(long upload_time) {
        this.upload_time = upload_time;
    }

    public String getUpload_time_text() {
        return upload_time_text;
    }

    public void setUpload_time_text(String upload_time_text) {
        this.upload_time_text = upload_time_text;
    }

    public String getVideo_note() {
        return video_note;
    }

    public void setVideo_note(String video_note) {
        this.video_note = video_note;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_authentic() {
        return user_authentic;
    }

    public void setUser_authentic(String user_authentic) {
        this.user_authentic = user_authentic;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getPortrait_uri() {
        return portrait_uri;
    }

    public void setPortrait_uri(String portrait_uri) {
        this.portrait_uri = portrait_uri;
    }

    public String getPortrait_state() {
        return portrait_state;
    }

    public void setPortrait_state(String portrait_state) {
        this.portrait_state = portrait_state;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_uri() {
        return activity_uri;
    }

    public void setActivity_uri(String activity_uri) {
        this.activity_uri = activity_uri;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public String getActivity_note() {
        return activity_note;
    }

    public void setActivity_note(String activity_note) {
        this.activity_note = activity_note;
    }

    public boolean isAttention_state() {
        return attention_state;
    }

    public void setAttention_state(boolean attention_state) {
        this.attention_state = attention_state;
    }

    /**
     * Note that the parcel writes height before width, the reverse of the order the fields are
     * declared in.
     */
    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public int getPlay_total() {
        return play_total;
    }

    public void setPlay_total(int play_total) {
        this.play_total = play_total;
    }

    public List<Comment> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<Comment> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * Leaves every field at its default. The parcel path uses the protected constructor instead.
     */
    public TopicDetailObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. Each write must line up with the read at the
        // same position in the Parcel constructor, so a field added or moved in one place must be
        // added or moved in the other, or every later value will be read into the wrong field.
        dest.writeInt(this.object_type);
        dest.writeString(this.video_id);
        dest.writeString(this.video_uri);
        dest.writeInt(this.video_state);
        dest.writeLong(this.duration_second);
        dest.writeString(this.video_cover_uri);
        dest.writeLong(this.upload_time);
        dest.writeString(this.upload_time_text);
        dest.writeString(this.video_note);
        dest.writeString(this.user_id);
        dest.writeInt(this.user_type);
        dest.writeString(this.user_name);
        dest.writeString(this.user_authentic);
        dest.writeString(this.register_time);
        dest.writeString(this.portrait_uri);
        dest.writeString(this.portrait_state);
        dest.writeInt(this.comment_count);
        // Parcel here has no boolean write, so each flag is stored as the byte 1 for true and 0
        // for false.
        dest.writeByte(praise_state ? (byte) 1 : (byte) 0);
        dest.writeString(this.activity_id);
        dest.writeString(this.activity_name);
        dest.writeString(this.activity_uri);
        dest.writeString(this.share_icon);
        dest.writeString(this.activity_note);
        dest.writeByte(attention_state ? (byte) 1 : (byte) 0);
        // Height goes first and width second, and the reader does the same; swapping only one side
        // would exchange the two dimensions without any error.
        dest.writeDouble(this.height);
        dest.writeDouble(this.width);
        dest.writeInt(this.play_total);
        dest.writeByte(praising ? (byte) 1 : (byte) 0);
        // Writes the raw count, so a negative value goes through the parcel unchanged unless
        // getPraiseSrcCount clamped it first.
        dest.writeLong(this.praise_count);
        dest.writeString(this.videoSrcPath);
        dest.writeString(this.photoSrcPath);
        dest.writeString(this.share_link_address);
        // Written with the same 1/0 byte scheme as the other flags, between share_link_address and
        // photo_note.
        dest.writeByte((byte) (isShowItemMarsk?1:0));
        dest.writeString(this.photo_note);
        dest.writeString(this.photo_id);
        dest.writeString(this.photo_uri);
        dest.writeString(this.photo_thumb_uri);
        // The Android typed-list write records a length of -1 for a null list, and the reader
        // turns that back into null. An empty list comes back as an empty list.
        dest.writeTypedList(this.notify_user_result);
        dest.writeTypedList(this.comment_list);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. videoViewState is not read, so
     * it stays null.
     */
    protected TopicDetailObject(Parcel in) {
        this.object_type = in.readInt();
        this.video_id = in.readString();
        this.video_uri = in.readString();
        this.video_state = in.readInt();
        this.duration_second = in.readLong();
        this.video_cover_uri = in.readString();
        this.upload_time = in.readLong();
        this.upload_time_text = in.readString();
        this.video_note = in.readString();
        this.user_id = in.readString();
        this.user_type = in.readInt();
        this.user_name = in.readString();
        this.user_authentic = in.readString();
        this.register_time = in.readString();
        this.portrait_uri = in.readString();
        this.portrait_state = in.readString();
        this.comment_count = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 written for booleans.
        this.praise_state = in.readByte() != 0;
        this.activity_id = in.readString();
        this.activity_name = in.readString();
        this.activity_uri = in.readString();
        this.share_icon = in.readString();
        this.activity_note = in.readString();
        this.attention_state = in.readByte() != 0;
        this.height = in.readDouble();
        this.width = in.readDouble();
        this.play_total = in.readInt();
        this.praising = in.readByte() != 0;
        this.praise_count = in.readLong();
        this.videoSrcPath = in.readString();
        this.photoSrcPath = in.readString();
        this.share_link_address = in.readString();
        this.isShowItemMarsk = in.readByte() != 0;
        this.photo_note = in.readString();
        this.photo_id = in.readString();
        this.photo_uri = in.readString();
        this.photo_thumb_uri = in.readString();
        // Needs the CREATOR fields of Notify_user_result and Comment to rebuild each element. The
        // result is a new ArrayList, or null if the list was null when written.
        this.notify_user_result = in.createTypedArrayList(Notify_user_result.CREATOR);
        this.comment_list = in.createTypedArrayList(Comment.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it has to stay public,
     * static and named CREATOR.
     */
    public static final Creator<TopicDetailObject> CREATOR = new Creator<TopicDetailObject>() {
        @Override
        public TopicDetailObject createFromParcel(Parcel source) {
            return new TopicDetailObject(source);
        }

        @Override
        public TopicDetailObject[] newArray(int size) {
            // Returns an array of the given size with every slot null; it is filled later by the
            // caller.
            return new TopicDetailObject[size];
        }
    };

}
