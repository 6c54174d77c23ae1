/*
 * Holds one brand's settings as a serializable bean: its identity, rater types, time zone data and
 * feature flags, plus the collections of field definitions, statuses, categories, UI rules and
 * custom fields that other code reads and writes through plain getters and setters. Setters store
 * the caller's object directly, so collections are shared with whoever built them rather than
 * copied. Two lookup methods, fnGetNextLevel and fnGetUserFriendlyLevelName, walk the hierarchy
 * data. They depend on arrHierarchyListAliasesKeys, oHierarchyListAliasesHashmap and, for names,
 * oHierarchyListHashmap being set first; until then both return null.
 */
package com.talrodex.litmus.core.businessobjects;

import com.talrodex.litmus.core.utils.LitmusConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Serializable, so serializing an instance writes every non-transient field, including
 * the nested lists and maps. Their elements must be serializable for that to succeed.
 */
public class LitmusBrandBO implements Serializable, LitmusConstants {

    private String strAccountId;
    private String strId;
    private String strAppIdPrefix;
    private String strName;
    private int nMainRaterType;
    private int extendedRaterType;
    private String strCreatedDate;
    private String timezone_Str;
    /**
     * Kept as a long separately from the zone name in timezone_Str; nothing in this class keeps
     * the two consistent.
     */
    private long time_offset;
    private boolean isActionWorkFlowEnabled;
    private boolean isChatEnabled;
    private HashMap<String, String> hmFieldDefinitions;
    private HashMap<String, LitmusQuestionRatingBO> detailedFeedbackHashMap;
    private ArrayList<AccordianListBO> accordianLists;
    /**
     * The status list and the status map are independent fields set by separate setters; nothing
     * here keeps them in step.
     */
    private ArrayList<LitmusStatusBO> litmusStatusBOS;
    private HashMap<String, LitmusStatusBO> litmusStatusBOSHashMap;
    /**
     * Explicitly initialised to false, the same as the boolean default, so both flags read false
     * until their setters run.
     */
    private boolean isSingleTouchpoint = false;
    private boolean isUseElasticSearch = false;
    private boolean statsv4_enabled;
    private BrandConfig brandConfig;

    /**
     * Starts non-null, so callers can use String methods on getStrPrimaryQuestion before any
     * setter runs, unless null is later set.
     */
    private String strPrimaryQuestion = "";

    /**
     * Ordered alias keys. Both lookup methods try the hierarchies in this list's order and stop at
     * the first match, so the order decides which hierarchy wins when an id appears in more than
     * one.
     */
    private ArrayList<String> arrHierarchyListAliasesKeys;
    /**
     * Maps each alias key to the hierarchy whose getArrChildrenValueIds list gives the ordered
     * level ids used by both lookup methods.
     */
    private HashMap<String, LitmusHierarchyListBO> oHierarchyListAliasesHashmap;
    /**
     * Maps the same alias keys to lists of display names. fnGetUserFriendlyLevelName reads these
     * by index, so position i must name the level whose id sits at position i of the matching
     * children list.
     */
    private HashMap<String, ArrayList<String>> oHierarchyListHashmap;
    private ArrayList<LitmusCategoryBO> categoryBOS;
    private ArrayList<LitmusBrandUIRulesBO> litmusBrandUIRulesBOS;
    private ArrayList<LitmusBrandCustomFieldBO> litmusBrandCustomFieldBOS;

    /**
     * No-argument constructor. Every object field starts null except strPrimaryQuestion, and
     * callers fill the rest through setters.
     */
    public LitmusBrandBO() {

    }

    public ArrayList<LitmusBrandCustomFieldBO> getLitmusBrandCustomFieldBOS() {
        return litmusBrandCustomFieldBOS;
    }

    public void setLitmusBrandCustomFieldBOS(ArrayList<LitmusBrandCustomFieldBO> litmusBrandCustomFieldBOS) {
        this.litmusBrandCustomFieldBOS = litmusBrandCustomFieldBOS;
    }

    public String getStrPrimaryQuestion() {
        return strPrimaryQuestion;
    }

    public void setStrPrimaryQuestion(String strPrimaryQuestion) {
        this.strPrimaryQuestion = strPrimaryQuestion;
    }

    public HashMap<String, String> getHmFieldDefinitions() {
        return hmFieldDefinitions;
    }

    public void setHmFieldDefinitions(HashMap<String, String> hmFieldDefinitions) {
        this.hmFieldDefinitions = hmFieldDefinitions;
    }

    public long getTime_offset() {
        return time_offset;
    }

    public void setTime_offset(long time_offset) {
        this.time_offset = time_offset;
    }

    public String getId() {
        return strId;
    }

    public void setId(String strPropertyId) {
        this.strId = strPropertyId;
    }

    public String getAppIdPrefix() {
        return strAppIdPrefix;
    }

    public void setAppIdPrefix(String strAppIdPrefix) {
        this.strAppIdPrefix = strAppIdPrefix;
    }

    public String getName() {
        return strName;
    }

    public void setName(String strPropertyName) {
        this.strName = strPropertyName;
    }

    public int getMainRaterType() {
        return nMainRaterType;
    }

    public void setMainRaterType(int nMainRaterType) {
        this.nMainRaterType = nMainRaterType;
    }

    public String getCreatedDate() {
        return strCreatedDate;
    }

    public void setCreatedDate(String strCreatedDate) {
        this.strCreatedDate = strCreatedDate;
    }

    public String getTimezone_Str() {
        return timezone_Str;
    }

    public void setTimezone_Str(String timezone_Str) {
        this.timezone_Str = timezone_Str;
    }

    public ArrayList<AccordianListBO> getAccordianLists() {
        return accordianLists;
    }

    public void setAccordianLists(ArrayList<AccordianListBO> accordianLists) {
        this.accordianLists = accordianLists;
    }

    public HashMap<String, LitmusQuestionRatingBO> getDetailedFeedbackHashMap() {
        return detailedFeedbackHashMap;
    }

    public void setDetailedFeedbackHashMap(HashMap<String, LitmusQuestionRatingBO> detailedFeedbackHashMap) {
        this.detailedFeedbackHashMap = detailedFeedbackHashMap;
    }

    public ArrayList<LitmusStatusBO> getLitmusStatusBOS() {
        return litmusStatusBOS;
    }

    public void setLitmusStatusBOS(ArrayList<LitmusStatusBO> litmusStatusBOS) {
        this.litmusStatusBOS = litmusStatusBOS;
    }

    public HashMap<String, LitmusStatusBO> getLitmusStatusBOSHashMap() {
        return litmusStatusBOSHashMap;
    }

    public void setLitmusStatusBOSHashMap(HashMap<String, LitmusStatusBO> litmusStatusBOSHashMap) {
        this.litmusStatusBOSHashMap = litmusStatusBOSHashMap;
    }

    public boolean isSingleTouchpoint() {
        return isSingleTouchpoint;
    }

    public void setSingleTouchpoint(boolean singleTouchpoint) {
        isSingleTouchpoint = singleTouchpoint;
    }

    public boolean isActionWorkFlowEnabled() {
        return isActionWorkFlowEnabled;
    }

    public void setActionWorkFlowEnabled(boolean actionWorkFlowEnabled) {
        isActionWorkFlowEnabled = actionWorkFlowEnabled;
    }

    public boolean isChatEnabled() {
        return isChatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        isChatEnabled = chatEnabled;
    }

    public ArrayList<String> getHierarchyListAliasesKeys() {
        return arrHierarchyListAliasesKeys;
    }

    public void setHierarchyListAliasesKeys(ArrayList<String> arrHierarchyListAliasesKeys) {
        this.arrHierarchyListAliasesKeys = arrHierarchyListAliasesKeys;
    }

    public HashMap<String, LitmusHierarchyListBO> getHierarchyListAliasesHashmap() {
        return oHierarchyListAliasesHashmap;
    }

    public void setHierarchyListAliasesHashmap(HashMap<String, LitmusHierarchyListBO> oHierarchyListAliasesHashmap) {
        this.oHierarchyListAliasesHashmap = oHierarchyListAliasesHashmap;
    }

    public HashMap<String, ArrayList<String>> getHierarchyListHashmap() {
        return oHierarchyListHashmap;
    }

    public void setHierarchyListHashmap(HashMap<String, ArrayList<String>> oHierarchyListHashmap) {
        this.oHierarchyListHashmap = oHierarchyListHashmap;
    }

    public boolean is_statsv4_enabled() {
        return statsv4_enabled;
    }

    public void set_statsv4_enabled(boolean statsv4_enabled) {
        this.statsv4_enabled = statsv4_enabled;
    }

    public BrandConfig getBrandConfig() {
        return brandConfig;
    }

    public void setBrandConfig(BrandConfig brandConfig) {
        this.brandConfig = brandConfig;
    }

    public ArrayList<LitmusBrandUIRulesBO> getLitmusBrandUIRulesBOS() {
        return litmusBrandUIRulesBOS;
    }

    public void setLitmusBrandUIRulesBOS(ArrayList<LitmusBrandUIRulesBO> litmusBrandUIRulesBOS) {
        this.litmusBrandUIRulesBOS = litmusBrandUIRulesBOS;
    }


    /**
     * Returns the id that follows strFacilityHierarId in the first hierarchy, in alias-key order,
     * that holds it before its last position. For example, with children ["r1","c1","s1"], "c1"
     * gives "s1". "s1" is last, so the search falls through to the next alias key and gives null
     * if no later hierarchy matches. A null id or a null keys list also gives null.
     */
    public String fnGetNextLevel(String strFacilityHierarId) {
        ArrayList<String> arrAliasesKeys = getHierarchyListAliasesKeys();
        HashMap<String, LitmusHierarchyListBO> oHashmap = getHierarchyListAliasesHashmap();

        if (arrAliasesKeys != null && strFacilityHierarId != null) {
            for (int i = 0; i < arrAliasesKeys.size(); i++) {
                String strKey = arrAliasesKeys.get(i);

                if (oHashmap != null && oHashmap.containsKey(strKey)) {
                    LitmusHierarchyListBO oHierarchyBO = oHashmap.get(strKey);

                    if (oHierarchyBO.getArrChildrenValueIds() != null) {
                        // CurrentLevel stays -1 when the id is absent, and the check below treats
                        // that as no match for this hierarchy.
                        int CurrentLevel =-1;
                        for (int j = 0; j < oHierarchyBO.getArrChildrenValueIds().size(); j++) {
                            // equals is called on the argument, which the outer check keeps
                            // non-null, so null entries in the list simply compare false.
                            if (strFacilityHierarId.equals(oHierarchyBO.getArrChildrenValueIds().get(j))) {
                                CurrentLevel =j;
                                break;
                            }
                        }

                        // The upper bound stops the last level from reading past the end. A match
                        // there moves on to the next alias key instead of returning.
                        if(CurrentLevel != -1 && CurrentLevel<oHierarchyBO.getArrChildrenValueIds().size()-1) {
                            return oHierarchyBO.getArrChildrenValueIds().get(CurrentLevel + 1);
                        }
                    }
                }
            }
        }
        return null;

    }


    public ArrayList<LitmusCategoryBO> getCategoryBOS() {
        return categoryBOS;
    }

    public void setCategoryBOS(ArrayList<LitmusCategoryBO> categoryBOS) {
        this.categoryBOS = categoryBOS;
    }

    public String getStrAccountId() {
        return strAccountId;
    }

    public void setStrAccountId(String strAccountId) {
        this.strAccountId = strAccountId;
    }

    /**
     * Returns the display name at the same index as strFacilityHierarId in the first hierarchy, in
     * alias-key order, whose key is in both maps and whose name list is long enough. For example,
     * ids ["r1","c1"] with names ["Region","City"] give "City" for "c1". If any of the three
     * collections is null, or nothing matches, the result is null.
     */
    public String fnGetUserFriendlyLevelName(String strFacilityHierarId) {

        if(strFacilityHierarId!=null) {

            ArrayList<String> arrAliasesKeys = getHierarchyListAliasesKeys();
            HashMap<String, LitmusHierarchyListBO> oAliasesHashmap = getHierarchyListAliasesHashmap();
            HashMap<String, ArrayList<String>> oHashmap = getHierarchyListHashmap();


            if (arrAliasesKeys != null && oAliasesHashmap != null && oHashmap != null) {
                for (int i = 0; i < arrAliasesKeys.size(); i++) {
                    String strKey = arrAliasesKeys.get(i);


                    // Keys missing from either map are skipped, so an id list and a name list are
                    // paired only when both exist under the same key.
                    if (oAliasesHashmap.containsKey(strKey) && oHashmap.containsKey(strKey)) {

                        LitmusHierarchyListBO oHierarchyBO = oAliasesHashmap.get(strKey);
                        ArrayList<String> arrFriendlyNames = oHashmap.get(strKey);
                        ArrayList<String> arrHierachyValueIds = oHierarchyBO.getArrChildrenValueIds();

                        int indexToReturn = -1;

                        if (arrHierachyValueIds != null) {
                            for (int j = 0; j < arrHierachyValueIds.size(); j++) {
                                // Unlike fnGetNextLevel, equals is called on the list element
                                // here, so the children list must not hold null entries.
                                if (arrHierachyValueIds.get(j).equals(strFacilityHierarId)) {
                                    indexToReturn = j;
                                    break;
                                }
                            }
                        }

                        // The size check guards against a name list shorter than the id list. In
                        // that case the search continues with the next key rather than failing.
                        if (indexToReturn != -1 && arrFriendlyNames != null && arrFriendlyNames.size() > indexToReturn) {
                            return arrFriendlyNames.get(indexToReturn);
                        }


                    }

                }
            }
        }
        return null;
    }

    public boolean isUseElasticSearch() {
        return isUseElasticSearch;
    }

    public void setUseElasticSearch(boolean useElasticSearch) {
        isUseElasticSearch = useElasticSearch;
    }

    public int getExtendedRaterType() {
        return extendedRaterType;
    }

    public void setExtendedRaterType(int extendedRaterType) {
        this.extendedRaterType = extendedRaterType;
    }

    /**
     * Lists most fields for logging, with nested collections printed through their own toString.
     * brandConfig, isChatEnabled, litmusBrandUIRulesBOS and litmusBrandCustomFieldBOS are not
     * included.
     */
    @Override
    public String toString() {
        return "LitmusBrandBO{" +
                "strId='" + strId + '\'' +
                ", strAppIdPrefix='" + strAppIdPrefix + '\'' +
                ", strName='" + strName + '\'' +
                ", nMainRaterType=" + nMainRaterType +
                ", strCreatedDate='" + strCreatedDate + '\'' +
                ", timezone_Str='" + timezone_Str + '\'' +
                ", time_offset=" + time_offset +
                ", isActionWorkFlowEnabled=" + isActionWorkFlowEnabled +
                ", hmFieldDefinitions=" + hmFieldDefinitions +
                ", detailedFeedbackHashMap=" + detailedFeedbackHashMap +
                ", litmusStatusBOS=" + litmusStatusBOS +
                ", litmusStatusBOSHashMap=" + litmusStatusBOSHashMap +
                ", accordianLists=" + accordianLists +
                ", isSingleTouchpoint=" + isSingleTouchpoint +
                ", isUseElasticSearch=" + isUseElasticSearch +
                ", arrHierarchyListAliasesKeys=" + arrHierarchyListAliasesKeys +
                ", oHierarchyListAliasesHashmap=" + oHierarchyListAliasesHashmap +
                ", oHierarchyListHashmap=" + oHierarchyListHashmap +
                ", categoryBOS=" + categoryBOS +
                ", strAccountId='" + strAccountId + '\'' +
                ", extendedRaterType=" + extendedRaterType +
                ", statsv4_enabled=" + statsv4_enabled +
                ", strPrimaryQuestion='" + strPrimaryQuestion + '\'' +
                '}';
    }
}
