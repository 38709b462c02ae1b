/*
 * Holds eight String fields describing a video entry, with one plain getter and setter for each;
 * VideoBean keeps one instance in its vdes field. No field has a default, so each getter returns
 * null until its setter runs. Setters store any value, null included, without checks or trimming.
 * Unlike VideoBean.setImageurl, docimage is kept exactly as given, even when it starts with
 * '/upload'.
 */
package com.model;

public class VideoDes {
    private String id;
    private String videodes;
    private String docname;
    private String doctile;
    private String hospital;
    private String department;
    private String docdes;
    private String docimage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideodes() {
        return videodes;
    }

    public void setVideodes(String videodes) {
        this.videodes = videodes;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getDoctile() {
        return doctile;
    }

    public void setDoctile(String doctile) {
        this.doctile = doctile;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDocdes() {
        return docdes;
    }

    public void setDocdes(String docdes) {
        this.docdes = docdes;
    }

    public String getDocimage() {
        return docimage;
    }

    public void setDocimage(String docimage) {
        this.docimage = docimage;
    }
}
