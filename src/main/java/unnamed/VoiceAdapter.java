package unnamed;

import android.content.Context;

import com.aldazo.contutor.R;

/** The rows of the voice list, in VoiceGenderProvider's order (FEMALE 0, MALE 1); the chosen voice is marked. */
public class VoiceAdapter extends SelectListAdapter {

    public VoiceAdapter(Context context) {
        super(context);
        setData(new int[]{R.string.voice_gender_female, R.string.voice_gender_male});
    }

    public void setSelectedValue(int value) {
        setSelectedPosition(value);
    }
}
