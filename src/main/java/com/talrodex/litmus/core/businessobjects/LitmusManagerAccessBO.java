/*
 * Records one manager's access: the account, shop, brand or group it is tied to, whether it is
 * verified, its verification code and times, reply-back permission, and the access keys granted.
 * The only constructor requires a manager type, so every instance has one from the start, but the
 * value is not checked against the three type constants. Times and codes are kept as strings
 * exactly as set, with no parsing. Both boolean flags start false until a setter changes them.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class LitmusManagerAccessBO implements Serializable
{
    /**
     * These are the known values for nManagerType. They are not consecutive, so code that switches
     * on them should use these names rather than assume a range.
     */
    public static final int TYPE_SHOP_MANAGER = 1;
    public static final int TYPE_BRAND_MANAGER = 2;
    public static final int TYPE_GROUP_MANAGER= 7;

    private String strAccountId;
    private String strShopId;
    private String strBrandId;
    private String strGroupId;

    private boolean isVerified;
    private String strVerificationCode;
    private String strVerifiedOn;
    private String strTokenExpiresOn;

    private String strCreatedOn;

    /**
     * nMainRaterType starts at 0 when never set, and no code here relates it to the manager type
     * constants above.
     */
    private int nManagerType;
    private int nMainRaterType;

    private boolean isReplyBackAllowed;

    public LitmusManagerAccessBO(int nManagerType)
    {
        this.nManagerType = nManagerType;
    }

    public int getManagerType()
    {
        return nManagerType;
    }

    public void setManagerType(int nManagerType)
    {
        this.nManagerType = nManagerType;
    }

    public String getShopId()
    {
        return strShopId;
    }

    public void setShopId(String strShopId)
    {
        this.strShopId = strShopId;
    }

    public String getBrandId()
    {
        return strBrandId;
    }

    public void setBrandId(String strBrandId)
    {
        this.strBrandId = strBrandId;
    }

    public String getGroupId()
    {
        return strGroupId;
    }

    public void setGroupId(String strGroupId)
    {
        this.strGroupId = strGroupId;
    }

    public boolean isVerified()
    {
        return isVerified;
    }

    public void setVerified(boolean verified)
    {
        isVerified = verified;
    }

    public String getVerificationCode()
    {
        return strVerificationCode;
    }

    public void setVerificationCode(String strVerificationCode)
    {
        this.strVerificationCode = strVerificationCode;
    }

    public String getVerifiedOn()
    {
        return strVerifiedOn;
    }

    public void setVerifiedOn(String strVerifiedOn)
    {
        this.strVerifiedOn = strVerifiedOn;
    }

    public String getTokenExpiresOn()
    {
        return strTokenExpiresOn;
    }

    public void setTokenExpiresOn(String strTokenExpiresOn)
    {
        this.strTokenExpiresOn = strTokenExpiresOn;
    }

    public String getCreatedOn()
    {
        return strCreatedOn;
    }

    public void setCreatedOn(String strCreatedOn)
    {
        this.strCreatedOn = strCreatedOn;
    }

    public int getMainRaterType()
    {
        return nMainRaterType;
    }

    public void setMainRaterType(int nMainRaterType)
    {
        this.nMainRaterType = nMainRaterType;
    }

    public boolean isReplyBackAllowed()
    {
        return isReplyBackAllowed;
    }

    public void setReplyBackAllowed(boolean replyBackAllowed)
    {
        isReplyBackAllowed = replyBackAllowed;
    }

    public String getStrAccountId() {
        return strAccountId;
    }

    public void setStrAccountId(String strAccountId) {
        this.strAccountId = strAccountId;
    }

    /**
     * Maps a string key to a list of strings, and stays null until setHashMapAccessKeys runs. It
     * is stored by reference, so edits to the returned map or its lists change this object.
     */
    private HashMap<String, ArrayList<String>> hashMapAccessKeys;

    public HashMap<String, ArrayList<String>> getHashMapAccessKeys()
    {
        return hashMapAccessKeys;
    }

    public void setHashMapAccessKeys(HashMap<String, ArrayList<String>> hashMapAccessKeys)
    {
        this.hashMapAccessKeys = hashMapAccessKeys;
    }

    /**
     * A flat list of ids kept separately from hashMapAccessKeys. Neither setter updates the other,
     * so callers that fill one must fill the other themselves if both are read.
     */
    private ArrayList<String> accessKeyIds;

    public ArrayList<String> getAccessKeyIds()
    {
        return accessKeyIds;
    }

    public void setAccessKeyIds(ArrayList<String> accessKeyIds)
    {
        this.accessKeyIds = accessKeyIds;
    }
}
