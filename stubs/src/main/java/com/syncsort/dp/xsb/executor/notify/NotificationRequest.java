// Stand-in for the host server's framework (not part of this project's code): a job notification
// (recipients, subject, body parts, attachments) handed to the notification service.
package com.syncsort.dp.xsb.executor.notify;

import com.syncsort.dp.xsb.commons.MessageContent;

import java.util.List;

public class NotificationRequest {

    private Long jobsessionId;
    private String policyName;
    private String status;
    private String subject;
    private List<String> recipients;
    private List<MessageContent> body;
    private List<MessageContent> attachment;

    public Long getJobsessionId() {
        return jobsessionId;
    }

    public void setJobsessionId(Long jobsessionId) {
        this.jobsessionId = jobsessionId;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public List<MessageContent> getBody() {
        return body;
    }

    public void setBody(List<MessageContent> body) {
        this.body = body;
    }

    public List<MessageContent> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<MessageContent> attachment) {
        this.attachment = attachment;
    }
}
