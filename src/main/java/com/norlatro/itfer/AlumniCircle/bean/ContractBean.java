/*
 * Holds one text, content, that nothing here can set: no setter and no constructor.
 */
package com.norlatro.itfer.AlumniCircle.bean;

public class ContractBean {
    private String content;

    public String getContent() {
        return content;
    }
}
