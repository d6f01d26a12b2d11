/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * InfoEndpoints: the provider's information screens.
 *   GET agent_contact_droid.json (ContactApi.fetchContacts via ContactListService: query agent_code; the service sends
 *        no session) -> List<DataContact> {contact_id, contact_info, chat_type} that data.json "cs_contacts" holds for
 *        that agent code; an unknown code -> "14" (the app then shows its own default contacts).
 *   GET news_notification_droid.json (NotificationApi.fetchNotifications via NotificationService: query username)
 *        -> List<DataNotification> {title, content, updated_date_str} of data.json "news_notifications", newest
 *           first, each dated days_ago days before today at time ("dd-MM-yyyy HH:mm"). A title starting with "#"
 *           is the marquee notice: its content holds the running texts separated by "#".
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class InfoEndpoints {

    private static final DateTimeFormatter NEWS_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    /** One entry of data.json "cs_contacts" (its fields are those of com.alvalix.ppob.contacts.model.DataContact). */
    public static final class ContactInfo {
        public String contactId;
        public String contactInfo;
        public Integer chatType;
    }

    /** One entry of data.json "news_notifications". */
    public static final class NewsInfo {
        public String title;
        public String content;
        public int daysAgo;
        public String time;

        LocalDateTime updated() {
            return LocalDate.now().minusDays(daysAgo).atTime(LocalTime.parse(time));
        }
    }

    private InfoEndpoints() {
    }

    public static void register(StubServer server) {
        server.publicRoute("GET", "agent_contact_droid.json", InfoEndpoints::contacts);
        server.route("GET", "news_notification_droid.json", InfoEndpoints::news);
    }

    static JsonObject contacts(Request request) {
        List<ContactInfo> contacts = request.data.csContacts == null ? null : request.data.csContacts.get(request.param("agent_code", ""));
        if (contacts == null) {
            return StubServer.fail("14", "Kode agen tidak terdaftar");
        }
        return StubServer.ok(contacts);
    }

    static JsonObject news(Request request) {
        List<NewsInfo> news = new ArrayList<>(request.data.newsNotifications);
        news.sort(Comparator.comparing(NewsInfo::updated).reversed());
        JsonArray list = new JsonArray();
        for (NewsInfo n : news) {
            JsonObject item = new JsonObject();
            item.addProperty("title", n.title);
            item.addProperty("content", n.content);
            item.addProperty("updated_date_str", n.updated().format(NEWS_DATE));
            list.add(item);
        }
        return StubServer.ok(list);
    }
}
