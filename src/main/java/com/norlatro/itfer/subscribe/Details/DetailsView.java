/*
 * The callbacks a details screen implements; DetailsPresenter calls only isTop, after a pin
 * request.
 */
package com.norlatro.itfer.subscribe.Details;

import com.norlatro.itfer.subscribe.Bean.DetailsSetBean;

/**
 * What DetailsPresenter tells a screen.
 */
public interface DetailsView {
    void getSetUp(DetailsSetBean bean);

    void isSuccess(boolean isSuccess, String msg);

    void cancelDialog(boolean state);

    void cancelSubscribe(boolean state, String msg, int postion);

    void isTop(boolean state, String msg);
}
