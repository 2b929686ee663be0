/*
 * Holds one translation outcome as a mutable bean that can pass through an Android Parcel: the
 * recognized text, the translated text, the source and target language codes, audio parameters,
 * and optional speech audio. Every setter returns the same instance, so callers and cloneObject
 * can chain them. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and CREATOR sends unmarshalling to that constructor. Defaults are "zho" to "eng", one
 * channel at 16000 Hz, and format 2.
 */
package com.jieli.bluetooth.bean.translation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import androidx.annotation.NonNull;

public class TranslationResult implements Parcelable {
    /**
     * Stays 0 until setId is called; cloneObject carries it over unchanged.
     */
    private long id = 0;
    @NonNull
    private String nlpText = "";
    @NonNull
    private String srcLanguage = "zho";
    @NonNull
    private String destLanguage = "eng";
    @NonNull
    private String translationText = "";
    private int channel = 1;
    private int sampleRate = 16000;
    private int format = 2;
    private AudioData translationTTSData;

    public TranslationResult() {
    }

    public TranslationResult(Parcel in) {
        // Reads must follow writeToParcel's order exactly: long, four strings, three ints, then
        // the Parcelable. Reordering either side shifts every later field and corrupts them.
        id = in.readLong();
        // readString returns null when a null string was written. requireNonNull then throws
        // NullPointerException instead of breaking the @NonNull contract of the four string
        // fields.
        nlpText = Objects.requireNonNull(in.readString());
        srcLanguage = Objects.requireNonNull(in.readString());
        destLanguage = Objects.requireNonNull(in.readString());
        translationText = Objects.requireNonNull(in.readString());
        channel = in.readInt();
        sampleRate = in.readInt();
        format = in.readInt();
        // Passes AudioData's class loader so the nested Parcelable class can be resolved when
        // reading. A null written on the other side comes back as null.
        translationTTSData = in.readParcelable(AudioData.class.getClassLoader());
    }

    /**
     * Shallow copy. The strings are immutable, so sharing them is harmless, but the clone and the
     * original hold the same AudioData reference, not a copy of it.
     */
    public TranslationResult cloneObject() {
        return new TranslationResult()
                .setId(this.id)
                .setNlpText(this.nlpText)
                .setSrcLanguage(this.srcLanguage)
                .setDestLanguage(this.destLanguage)
                .setTranslationText(this.translationText)
                .setChannel(this.channel)
                .setSampleRate(this.sampleRate)
                .setFormat(this.format)
                .setTranslationTTSData(this.translationTTSData);
    }

    public static final Creator<TranslationResult> CREATOR = new Creator<TranslationResult>() {
        @Override
        public TranslationResult createFromParcel(Parcel in) {
            return new TranslationResult(in);
        }

        @Override
        public TranslationResult[] newArray(int size) {
            return new TranslationResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are reported for this object.
        return 0;
    }

    public int getChannel() {
        return channel;
    }

    @NonNull
    public String getDestLanguage() {
        return destLanguage;
    }

    public int getFormat() {
        return format;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getNlpText() {
        return nlpText;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    @NonNull
    public String getSrcLanguage() {
        return srcLanguage;
    }

    public AudioData getTranslationTTSData() {
        return translationTTSData;
    }

    @NonNull
    public String getTranslationText() {
        return translationText;
    }

    public TranslationResult setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public TranslationResult setDestLanguage(@NonNull String destLanguage) {
        this.destLanguage = destLanguage;
        return this;
    }

    public TranslationResult setFormat(int format) {
        this.format = format;
        return this;
    }

    public TranslationResult setId(long id) {
        this.id = id;
        return this;
    }

    public TranslationResult setNlpText(@NonNull String nlpText) {
        this.nlpText = nlpText;
        return this;
    }

    public TranslationResult setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public TranslationResult setSrcLanguage(@NonNull String srcLanguage) {
        this.srcLanguage = srcLanguage;
        return this;
    }

    public TranslationResult setTranslationTTSData(AudioData translationTTSData) {
        this.translationTTSData = translationTTSData;
        return this;
    }

    public TranslationResult setTranslationText(@NonNull String translationText) {
        this.translationText = translationText;
        return this;
    }

    @Override
    public String toString() {
        return "TranslateResult{" +
                "id=" + id +
                ", nlpText='" + nlpText + '\'' +
                ", srcLanguage='" + srcLanguage + '\'' +
                ", destLanguage='" + destLanguage + '\'' +
                ", translationText='" + translationText + '\'' +
                ", channel=" + channel +
                ", sampleRate=" + sampleRate +
                ", format=" + format +
                ", translationTTSData=" + translationTTSData +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nlpText);
        dest.writeString(srcLanguage);
        dest.writeString(destLanguage);
        dest.writeString(translationText);
        dest.writeInt(channel);
        dest.writeInt(sampleRate);
        dest.writeInt(format);
        // Forwards the caller's flags so the nested AudioData is written under the same write
        // flags. A null field is written as a null marker that the reading constructor turns back
        // into null.
        dest.writeParcelable(translationTTSData, flags);
    }
}
