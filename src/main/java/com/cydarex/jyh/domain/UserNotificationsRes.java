/*
 * Server response with one page of the user's notifications plus paging and unread counts.
 * removeDeletedNotifications filters that page in place, and Tra is the shape that
 * Notification.parseExtension decodes an extension into.
 */
package com.cydarex.jyh.domain;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.GTMessageInfo;

import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;

public class UserNotificationsRes extends BaseRes {

    public BaseRes.Body getResponseBody() {
        return getBody();
    }

    public Body getBody() {
        return body;
    }

    public Body body;

    private static final long serialVersionUID = -1504631560303163722L;

    /**
     * Removes matching entries from the same list that callers already hold, and does nothing when
     * body or the list is null or empty.
     */
    public void removeDeletedNotifications() {
        if (body != null && !CollectionUtils.isEmpty(body.myNotifications)) {
            ListIterator<Notification> iterator = body.myNotifications.listIterator();
            while (iterator.hasNext()) {
                // The match is exact and case-sensitive, so a null or "deleted" status keeps the
                // entry. totalItems and unReadCount are left unchanged after removal.
                if ("DELETED".equals(iterator.next().operateStatus)) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list.remove would cause during this loop.
                    iterator.remove();
                }
            }
        }
    }

    public static class Body extends CheckResultBody {
        private static final long serialVersionUID = 243291258061873501L;
        public List<Notification> myNotifications;
        public int totalPages;
        public int totalItems;
        public int currentPage;
        public int pageSize;
        public int unReadCount;
    }

    public static class Tra implements Serializable {
        private static final long serialVersionUID = 9172816748570480663L;
        public GTMessageInfo transmission;
    }
}
