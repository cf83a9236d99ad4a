/*
 * Callbacks for a reply-deletion result at a list position, and for messages.
 */
package com.norlatro.itfer.AlumniCircle;

import com.norlatro.itfer.AlumniCircle.bean.zanBean;

public interface repluView {
    void deleteReply(boolean flag, int position, zanBean bean);

    void showToast(String text);
}
