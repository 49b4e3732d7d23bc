/*
 * Holds one reminder, filled by MesgRemind_SAXHandler and read by MesgRemind_Adapter. Int fields
 * stay 0 and String fields stay null until the matching XML element supplies them. The action
 * value decides which group is displayed: the share fields for "dz" and "at", and the discuss
 * fields otherwise.
 */
package com.zenvito.friendscircle;

public class MesgReming_Bean {
    /**
     * The adapter matches this against ShareFriend.getUserId to find the post the reminder refers
     * to.
     */
    private int shareId;

    public int getShareId()
    {
        return shareId;
    }

    private int remindId;

    public void setRemindId( int remindId )
    {
        this.remindId = remindId;
    }

    //提醒类型：dz：点赞；at：提到
    private String action;

    /**
     * Filled from either the action or the mesType element. It must be non-null before the adapter
     * renders the bean, because getView calls equals on it.
     */
    public void setAction( String action )
    {
        this.action = action;
    }

    public String getAction()
    {
        return action;
    }

    public void setShareId( int shareId )
    {
        this.shareId = shareId;
    }

    private String shareToUName;

    public void setShareToUName( String shareToUName )
    {
        this.shareToUName = shareToUName;
    }

    /**
     * Appended to the avatar image address for "dz" and "at" rows; other rows use discussUidA
     * instead.
     */
    private int shareToUid;

    public int getShareToUid()
    {
        return shareToUid;
    }

    public void setShareToUid( int shareToUid )
    {
        this.shareToUid = shareToUid;
    }

    /**
     * Kept as raw text and formatted by Time.getTimeAgo for "dz" and "at" rows.
     */
    private String remindTime;

    public void setRemindTime( String remindTime )
    {
        this.remindTime = remindTime;
    }

    public String getShareToUName()
    {
        return shareToUName;
    }

    private String discussUidAName;

    public void setDiscussUidAName( String discussUidAName )
    {
        this.discussUidAName = discussUidAName;
    }

    private int discussUidA;

    public void setDiscussUidA( int discussUidA )
    {
        this.discussUidA = discussUidA;
    }

    public String getRemindTime()
    {
        return remindTime;
    }

    private String discussUidBName;

    public void setDiscussUidBName( String discussUidBName )
    {
        this.discussUidBName = discussUidBName;
    }

    private int discussUidB;

    public void setDiscussUidB( int discussUidB )
    {
        this.discussUidB = discussUidB;
    }

    public int getDiscussUidA()
    {
        return discussUidA;
    }

    /**
     * Raw text formatted by Time.getTimeAgo for rows whose action is neither "dz" nor "at".
     */
    private String discussTime;

    public void setDiscussTime( String discussTime )
    {
        this.discussTime = discussTime;
    }

    public String getDiscussUidAName()
    {
        return discussUidAName;
    }

    private String discussContent;

    public void setDiscussContent( String discussContent )
    {
        this.discussContent = discussContent;
    }

    public String getDiscussTime()
    {
        return discussTime;
    }

    public String getDiscussContent()
    {
        return discussContent;
    }


    
}
