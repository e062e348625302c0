/*
 * Holds one phlebotomist option: id, name, status, info and whether it is the selected entry. The
 * no-argument constructor leaves every String null and selected false. The five-argument
 * constructor sets all five at once.
 */
package com.zalmera.modal;

import java.io.Serializable;

/**
 * A phlebotomist offered for an appointment slot. The selection is fixed at construction:
 * SelectPhlebotomistActivity replaces list items to change it.
 */
public class PhleboModel implements Serializable {

    private String phlebotomy_id;
    private String phlebotomy_name;
    /**
     * Status and info are free text. Nothing here checks or interprets them.
     */
    private String status;
    private String info;
    private boolean selected;

    public PhleboModel() {
    }

    public PhleboModel(String phlebotomy_id, String phlebotomy_name, String status, String info, boolean selected) {
        this.phlebotomy_id = phlebotomy_id;
        this.phlebotomy_name = phlebotomy_name;
        this.status = status;
        this.info = info;
        this.selected = selected;
    }

    public String getPhlebotomy_id() {
        return phlebotomy_id;
    }

    public void setPhlebotomy_id(String phlebotomy_id) {
        this.phlebotomy_id = phlebotomy_id;
    }

    public String getPhlebotomy_name() {
        return phlebotomy_name;
    }

    public void setPhlebotomy_name(String phlebotomy_name) {
        this.phlebotomy_name = phlebotomy_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * False for any model made with the empty constructor.
     */
    public boolean isSelected() {
        return selected;
    }
}
