package com.zenvetia.diibear.module.airquality.fragment;

/**
 * The outdoor reading near the school, broadcast as com.zenvetia.diibear.getlevelout with the extra
 * weather_out.
 */
public class AirQualityOutFragment extends AirQualityInFragment {

    @Override
    protected String position() {
        return "out";
    }
}
