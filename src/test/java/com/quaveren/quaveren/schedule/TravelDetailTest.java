package com.quaveren.quaveren.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.CateringScheduleDetailActivity;
import com.quaveren.quaveren.activity.FlightScheduleDetailActivity;
import com.quaveren.quaveren.activity.HotelReservationDetailActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MembershipCardDetailAcitivity;

import org.junit.Test;

/**
 * The details of a hotel stay, a flight and a meal, opened as the schedule list's rows open
 * them: the day and weather in the title, the plan, the user's card, nearby benefits, delete.
 */
public class TravelDetailTest extends ScheduleTest {

    static final String CARD = "{\"id\":\"c9\",\"card_no\":\"9876543210\",\"real_name\":\"LIN WEI\","
            + "\"membership_benefit\":{\"summary\":[{\"title\":\"name\",\"list\":[\"Gold Club\",\"Gold tier\"]}]}}";
    static final String BENEFITS = "[{\"id\":\"r1\",\"name\":\"Free breakfast\",\"desc\":\"For members\","
            + "\"shop\":{\"id\":\"s1\",\"name\":\"Bund Cafe\",\"address\":\"3 Zhongshan Rd\"}}]";

    @Test
    public void aHotelStayShowsItsNightsCardAndBenefitsAndCanBeDeleted() throws Exception {
        // Check-in 2030-01-05 14:00, check-out 2030-01-07 12:00, Beijing time.
        serve("/api/calendar/hotel/detail", "{\"name\":\"Bund Hotel\",\"address\":\"1 Zhongshan Rd\",\"phone\":\"021-1\","
                + "\"poi\":\"31.2,121.5\",\"checkin_time\":\"1893823200\",\"checkout_time\":\"1893988800\","
                + "\"weather\":{\"weather\":\"晴\",\"temp\":21.5},\"memberships\":" + CARD
                + ",\"privileges\":" + BENEFITS + "}");
        serve("/api/calendar/delete", "\"ok\"");
        HotelReservationDetailActivity.start(app, "h1");
        Activity detail = next();
        waitForText(detail, "Bund Hotel");
        assertEquals("h1", request("/api/calendar/hotel/detail").param("plan_id"));

        assertEquals("1月5日 周六  21.5℃", text(detail, R.id.header_title));
        assertEquals("共 2 晚", text(detail, R.id.tv_reservation_daycount));
        assertEquals("2030年01月05日 14:00 --> 2030年01月07日 12:00", text(detail, R.id.tv_reservation_duration));
        assertEquals("地址：1 Zhongshan Rd", text(detail, R.id.tv_hotel_address));
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("我的酒店会员\n"));
        assertTrue(screen, screen.contains("Gold Club\nGold tier\n987 654 3210\nLIN WEI\n"));
        assertTrue(screen, screen.contains("酒店附近优惠"));
        assertTrue(screen, screen.contains("Bund Cafe\nFor members\n3 Zhongshan Rd\n"));

        // The card opens its own detail.
        click((View) detail.findViewById(R.id.tv_cardnumber).getParent());
        assertEquals(MembershipCardDetailAcitivity.class.getName(), nextStarted().getComponent().getClassName());

        click(detail.findViewById(R.id.btn_delete));
        confirmLatestDialog();
        assertEquals("h1", request("/api/calendar/delete").param("plan_id"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFlightShowsItsTimesAirportsAndState() throws Exception {
        serve("/api/calendar/flight/detail", "{\"id\":\"f1\",\"name\":\"CA1501\",\"carrier_name\":\"Air China\","
                + "\"phone\":\"95583\",\"start_time\":\"1893803400\",\"privileges_place\":\"上海\",\"poi\":\"31.2,121.3\","
                + "\"privileges\":" + BENEFITS + ",\"flight_info\":{\"remind_time\":\"07:50 登机\","
                + "\"departure_airport\":\"首都T3\",\"departure_time\":\"08:30\",\"arrival_airport\":\"虹桥T2\","
                + "\"arrival_time\":\"10:40\",\"continued_hour\":\"2h10m\",\"aircraft\":\"A330\","
                + "\"plan_time\":\"计划 08:30\",\"info\":\"正常\"}}");
        FlightScheduleDetailActivity.start(app, "f1");
        Activity detail = next();
        waitForText(detail, "CA1501");
        assertEquals("f1", request("/api/calendar/flight/detail").param("plan_id"));
        assertEquals("1月5日 周六", text(detail, R.id.header_title));
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("CA1501\nAir China\n07:50 登机\n08:30\n首都T3\n2h10m\n10:40\n虹桥T2\n机型 A330\n计划 08:30 | 正常\n"));
        assertTrue(screen, screen.contains("上海 附近优惠"));
        // No card in the answer: the card block stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.linear_my_card_container).getVisibility());
    }

    @Test
    public void aMealShowsTheMemberCardAndNearbyBenefitsAndCanBeDeleted() throws Exception {
        serve("/api/calendar/party/detail", "{\"id\":\"p1\",\"location_id\":\"1\",\"location_name\":\"Lakeside Grill\","
                + "\"address\":\"1 Lake Rd\",\"start_time\":1893839400,\"weather\":{\"weather\":\"多云\",\"temp\":8},"
                + "\"location\":{\"poi\":\"31.2,121.5\",\"have_rights\":true}}");
        serve("/api/search/shops", "[{\"id\":\"s2\",\"name\":\"Bund Bar\",\"address\":\"5 Lake Rd\",\"description\":\"Welcome drink\"}]");
        serve("/api/calendar/delete", "\"ok\"");
        CateringScheduleDetailActivity.start(app, "p1");
        Activity detail = next();
        waitForText(detail, "Bund Bar");
        assertEquals("p1", request("/api/calendar/party/detail").param("plan_id"));
        assertEquals("31.2,121.5", request("/api/search/shops").param("poi"));

        assertEquals("时间： 2030年01月05日 18时30分", text(detail, R.id.tv_shop_time));
        assertEquals("地点： 1 Lake Rd", text(detail, R.id.tv_shop_address));
        assertEquals("1月5日 周六  8.0℃", text(detail, R.id.header_title));
        // The restaurant has benefits: the CK card is shown, its number in groups.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_ckprofit_cardinfo).getVisibility());
        assertEquals("123 456789 012", text(detail, R.id.tv_ck_vipcard_number));

        click(detail.findViewById(R.id.tv_delete_schedule));
        assertEquals("p1", request("/api/calendar/delete").param("plan_id"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
