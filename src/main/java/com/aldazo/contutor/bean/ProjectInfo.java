/*
 * Mutable holder for one project's capability profile: boolean feature flags, equalizer settings
 * with an attached EqConfigBean, two battery level counts, a list of AiModelBean entries, an auth
 * code, and an exception code and message. Each field is read and written only through its own
 * getter and setter, with no validation or logic linking one field to another, so callers decide
 * what combinations of values mean. Three flags start as true, and every other field starts at the
 * Java default of false, 0 or null until a setter runs. toString joins the stored values into one
 * line of text for logging.
 */
package com.aldazo.contutor.bean;

import com.aldazo.contutor.bean.ai.AiModelBean;
import com.aldazo.contutor.bean.eq.EqConfigBean;

import java.util.List;

/**
 * The class declares no constructor, so only the implicit no-argument one exists and every value
 * comes from the field initializers and later setter calls. Nothing here is synchronized, so one
 * instance shared across threads needs outside coordination.
 */
public class ProjectInfo {

    /**
     * Null until setImageUrl is called; the getter returns whatever string was last stored,
     * without checking its form.
     */
    private String imageUrl;
    /**
     * The equalizer is kept as a free-form string, separate from the structured eqConfig and from
     * the numeric equalizerModelNum; this class never keeps those three in step with each other.
     */
    private String equalizer;
    /**
     * Unlike most flags this one starts as true, so a new instance reports equalizer support until
     * setSupportEqualizer(false) is called.
     */
    private boolean supportEqualizer = true;        //是否支持均衡器

    private boolean supportHeadsetMobile;           //是否支持耳机手机切换
    private boolean supportTranslation;             //是否支持语音翻译
    private boolean supportAi;                      //是否支持高级助手
    private boolean supportDoubleHeadset;           //是否支持双耳机
    private boolean supportSimultaneousInterpretation;  //是否支持同声传译
    /**
     * Stays 0 until setProjectType runs; this class gives no meaning to particular values and
     * checks none.
     */
    private int projectType;                        //项目类型
    private boolean supportVoiceNote;               //是否支持语音笔记
    private boolean supportFreeTalk;                //是否支持语音自由交互
    private boolean supportVideoTranslation;        //是否支持视频翻译
    private boolean supportPhotoTranslation;        //是否支持照片翻译
    /**
     * Stored apart from supportEqualizer, so the bean can hold useDeviceEq true while
     * supportEqualizer is false; nothing here links the two.
     */
    private boolean useDeviceEq;                    //设备是否使用的均衡器

    /**
     * Stays 0 until set and is never compared with the size of eqConfig or with the equalizer
     * string.
     */
    private int equalizerModelNum;                  //均衡器的模式数
    private boolean showCustomEq;                   //是否显示自定义均衡器
    /**
     * Paired with exceptionMsg and read back through isExceptionCode, which returns this int
     * exactly as stored.
     */
    private int exceptionCode;
    private String exceptionMsg;
    /**
     * Held by reference, so changes made through the object returned by getEqConfig show up for
     * every holder of this instance.
     */
    private EqConfigBean eqConfig;
    private boolean supportMall;
    private boolean supportVoiceNoteNew;                //是否支持新语音笔记
    private boolean supportVoiceCloning;                //是否支持语音克隆
    private boolean supportOffScreenUsable;             //是否支持息屏可用
    private boolean supportOfflineTranslation;          //是否支持离线翻译
    private boolean supportVoiceSelection;          //是否支持语音选择
    /**
     * Starts as true like supportEqualizer, so key settings count as supported until the setter
     * turns them off.
     */
    private boolean supportKeySetting = true;        //是否支持按键设置
    /**
     * Also starts as true, so name editing is reported as supported on a new instance.
     */
    private boolean supportEditName = true;        //是否支持自定义蓝牙名字
    /**
     * Plain ints with no range check; a new instance reports 0 for both battery levels until their
     * setters run.
     */
    private int powerNum;               //电量的等级
    private int headphonesNum;          //耳机电量的等级
    /**
     * Held by reference: setAiModels keeps the caller's list and getAiModels hands back that same
     * list, so adding or removing models through either side changes this bean; the field is null
     * until set.
     */
    private List<AiModelBean> aiModels;
    /**
     * Null until setAuthCode runs; its value is printed by toString.
     */
    private String authCode;

    public List<AiModelBean> getAiModels() {
        return aiModels;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAiModels(List<AiModelBean> aiModels) {
        this.aiModels = aiModels;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public int getHeadphonesNum() {
        return headphonesNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    public void setHeadphonesNum(int headphonesNum) {
        this.headphonesNum = headphonesNum;
    }

    public boolean isSupportOfflineTranslation() {
        return supportOfflineTranslation;
    }

    public boolean isSupportKeySetting() {
        return supportKeySetting;
    }

    public boolean isSupportEditName() {
        return supportEditName;
    }

    public boolean isSupportVoiceSelection() {
        return supportVoiceSelection;
    }

    public void setSupportVoiceSelection(boolean supportVoiceSelection) {
        this.supportVoiceSelection = supportVoiceSelection;
    }

    public void setSupportKeySetting(boolean supportKeySetting) {
        this.supportKeySetting = supportKeySetting;
    }

    public void setSupportEditName(boolean supportEditName) {
        this.supportEditName = supportEditName;
    }

    public void setSupportOfflineTranslation(boolean supportOfflineTranslation) {
        this.supportOfflineTranslation = supportOfflineTranslation;
    }

    public boolean isSupportOffScreenUsable() {
        return supportOffScreenUsable;
    }

    public void setSupportOffScreenUsable(boolean supportOffScreenUsable) {
        this.supportOffScreenUsable = supportOffScreenUsable;
    }

    public boolean isSupportVoiceCloning() {
        return supportVoiceCloning;
    }

    public void setSupportVoiceCloning(boolean supportVoiceCloning) {
        this.supportVoiceCloning = supportVoiceCloning;
    }

    public boolean isSupportVoiceNoteNew() {
        return supportVoiceNoteNew;
    }

    public void setSupportVoiceNoteNew(boolean supportVoiceNoteNew) {
        this.supportVoiceNoteNew = supportVoiceNoteNew;
    }

    public void setSupportMall(boolean supportMall) {
        this.supportMall = supportMall;
    }

    public boolean isSupportMall() {
        return supportMall;
    }

    public void setEqConfig(EqConfigBean eqConfig) {
        this.eqConfig = eqConfig;
    }

    public EqConfigBean getEqConfig() {
        return eqConfig;
    }

    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    /**
     * Named with an is- prefix but returns the stored int code, which is 0 until setExceptionCode
     * is called.
     */
    public int isExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public boolean isShowCustomEq() {
        return showCustomEq;
    }

    public void setShowCustomEq(boolean showCustomEq) {
        this.showCustomEq = showCustomEq;
    }

    public void setEqualizerModelNum(int equalizerModelNum) {
        this.equalizerModelNum = equalizerModelNum;
    }

    public int getEqualizerModelNum() {
        return equalizerModelNum;
    }

    public void setUseDeviceEq(boolean useDeviceEq) {
        this.useDeviceEq = useDeviceEq;
    }

    public boolean isUseDeviceEq() {
        return useDeviceEq;
    }

    public String getEqualizer() {
        return equalizer;
    }

    public boolean isSupportAi() {
        return supportAi;
    }

    public void setSupportAi(boolean supportAi) {
        this.supportAi = supportAi;
    }

    public boolean isSupportEqualizer() {
        return supportEqualizer;
    }

    public void setSupportEqualizer(boolean supportEqualizer) {
        this.supportEqualizer = supportEqualizer;
    }

    public boolean isSupportHeadsetMobile() {
        return supportHeadsetMobile;
    }

    public boolean isSupportTranslation() {
        return supportTranslation;
    }

    public boolean isSupportDoubleHeadset() {
        return supportDoubleHeadset;
    }

    public boolean isSupportSimultaneousInterpretation() {
        return supportSimultaneousInterpretation;
    }

    public int getProjectType() {
        return projectType;
    }

    public boolean isSupportVoiceNote() {
        return supportVoiceNote;
    }

    public boolean isSupportFreeTalk() {
        return supportFreeTalk;
    }

    public boolean isSupportVideoTranslation() {
        return supportVideoTranslation;
    }

    public boolean isSupportPhotoTranslation() {
        return supportPhotoTranslation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setEqualizer(String equalizer) {
        this.equalizer = equalizer;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public void setSupportDoubleHeadset(boolean supportDoubleHeadset) {
        this.supportDoubleHeadset = supportDoubleHeadset;
    }

    public void setSupportFreeTalk(boolean supportFreeTalk) {
        this.supportFreeTalk = supportFreeTalk;
    }

    public void setSupportHeadsetMobile(boolean supportHeadsetMobile) {
        this.supportHeadsetMobile = supportHeadsetMobile;
    }

    public void setSupportPhotoTranslation(boolean supportPhotoTranslation) {
        this.supportPhotoTranslation = supportPhotoTranslation;
    }

    public void setSupportSimultaneousInterpretation(boolean supportSimultaneousInterpretation) {
        this.supportSimultaneousInterpretation = supportSimultaneousInterpretation;
    }

    public void setSupportTranslation(boolean supportTranslation) {
        this.supportTranslation = supportTranslation;
    }

    public void setSupportVideoTranslation(boolean supportVideoTranslation) {
        this.supportVideoTranslation = supportVideoTranslation;
    }

    public void setSupportVoiceNote(boolean supportVoiceNote) {
        this.supportVoiceNote = supportVoiceNote;
    }

    /**
     * Builds the text by string concatenation, so null strings print as null and the string fields
     * are wrapped in single quotes. eqConfig is rendered through its own toString and aiModels
     * through the list's toString, so the output changes whenever those types change their
     * formatting.
     */
    @Override
    public String toString() {
        return "ProjectInfo{" +
                "imageUrl='" + imageUrl + '\'' +
                ", equalizer='" + equalizer + '\'' +
                ", supportTranslation=" + supportTranslation +
                ", supportAi=" + supportAi +
                ", supportHeadsetMobile=" + supportHeadsetMobile +
                ", supportDoubleHeadset=" + supportDoubleHeadset +
                ", supportSimultaneousInterpretation=" + supportSimultaneousInterpretation +
                ", projectType=" + projectType +
                ", supportVoiceNote=" + supportVoiceNote +
                ", supportFreeTalk=" + supportFreeTalk +
                ", supportVideoTranslation=" + supportVideoTranslation +
                ", supportPhotoTranslation=" + supportPhotoTranslation +
                ", supportEqualizer=" + supportEqualizer +
                ", useDeviceEq=" + useDeviceEq +
                ", equalizerModelNum=" + equalizerModelNum +
                ", showCustomEq=" + showCustomEq +
                ", exceptionCode=" + exceptionCode +
                ", exceptionMsg='" + exceptionMsg + '\'' +
                ", eqConfig=" + eqConfig +
                ", supportMall=" + supportMall +
                ", supportVoiceNoteNew=" + supportVoiceNoteNew +
                ", supportVoiceCloning=" + supportVoiceCloning +
                ", supportOffScreenUsable=" + supportOffScreenUsable +
                ", supportOfflineTranslation=" + supportOfflineTranslation +
                ", supportKeySetting=" + supportKeySetting +
                ", supportEditName=" + supportEditName +
                ", powerNum=" + powerNum +
                ", headphonesNum=" + headphonesNum +
                ", aiModels=" + aiModels +
                ", authCode='" + authCode + '\'' +
                '}';
    }


}
