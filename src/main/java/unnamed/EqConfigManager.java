package unnamed;

import com.aldazo.contutor.bean.eq.EqConfigBean;

/**
 * Holds the EQ config of the connected device, as its device config delivered it.
 */
public class EqConfigManager {

    private static volatile EqConfigBean eqConfigBean;

    public static void setEqConfigBean(EqConfigBean bean) {
        eqConfigBean = bean;
    }
}
