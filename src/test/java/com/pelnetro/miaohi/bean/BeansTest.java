/*
 * Robolectric tests of bean and response classes. Each listed bean is filled with distinct values,
 * pushed through a Bundle and a Parcel, and compared as Gson JSON. Some display getters are
 * checked on hand-set values. Each response type is fetched from the test server through
 * HttpManager and its parsed fields are checked. fetch turns the asynchronous callback into a
 * return value by polling with TestApi.waitFor.
 */
package com.pelnetro.miaohi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.net.RequestParams;
import com.pelnetro.miaohi.net.ResponseCallback;
import com.pelnetro.miaohi.response.PeopleShowResponse;
import com.pelnetro.miaohi.response.TopicDetailResponse;
import com.pelnetro.miaohi.response.TopicListResponse;
import com.pelnetro.miaohi.response.TopicMoreResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {
    private final Gson gson = new Gson();

    @Test
    public void everyParcelableBeanComesBackFieldForFieldThroughABundle() throws Exception {
        for (Class<?> type : Arrays.asList(TopicDetailObject.class, Periodical.class, VideoAndImgRecommend.class,
                DiscoveryPeopleObj.class, DiscoveryTopicObj.class, VideoAndImg.class, VideoUploadInfo.class)) {
            Object bean = filled(type);
            Bundle bundle = new Bundle();
            // Parcelable beans go in as parcelables and the rest as serializables; a type that is
            // neither fails the Serializable cast.
            if (bean instanceof Parcelable) {
                bundle.putParcelable("bean", (Parcelable) bean);
            } else {
                bundle.putSerializable("bean", (Serializable) bean);
            }
            Parcel parcel = Parcel.obtain();
            // Writing the whole bundle into a Parcel forces the bean through its own write and
            // read code, where a Bundle alone would hand back the same object.
            parcel.writeBundle(bundle);
            // Rewinds so readBundle starts at what was just written; the bean's class loader lets
            // the bundle find the bean classes.
            parcel.setDataPosition(0);
            Bundle copy = parcel.readBundle(type.getClassLoader());
            // Gson compares every field without needing equals, and the simple name labels which
            // type failed.
            assertEquals(type.getSimpleName(), gson.toJson(bean), gson.toJson(copy.get("bean")));
        }
    }

    /** Every field gets its own value, so two fields read in swapped order show up. */
    private static Object filled(Class<?> type) throws Exception {
        Object bean = type.getDeclaredConstructor().newInstance();
        // n counts only the instance fields that get a value, so neighbouring fields differ. For
        // fields String title, int a, int b, title becomes "title", a 2 and b 3, and reading a and
        // b back swapped yields 3 and 2.
        int n = 0;
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            n++;
            Class<?> t = field.getType();
            if (t == String.class) {
                field.set(bean, field.getName());
            } else if (t == int.class) {
                field.setInt(bean, n);
            } else if (t == long.class) {
                field.setLong(bean, 1000L + n);
            } else if (t == double.class) {
                field.setDouble(bean, n + 0.5);
            } else if (t == boolean.class) {
                field.setBoolean(bean, n % 2 == 0);
            } else if (t == List.class) {
                Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                List<Object> list = new ArrayList<>();
                list.add(filled(element));
                field.set(bean, list);
            }
        }
        return bean;
    }

    @Test
    public void beansComputeTheirDisplayValues() {
        TestApi.useServer();
        DiscoveryPeopleObj people = new DiscoveryPeopleObj();
        people.setBannerUrl("img/people.png");
        // A relative banner path is prefixed with the base URL that useServer stored, while an
        // absolute URL comes back unchanged.
        assertEquals(TestApi.server().baseUrl() + "img/people.png", people.getBannerUrl());
        people.setBannerUrl("https://cdn.example.org/a.png");
        assertEquals("https://cdn.example.org/a.png", people.getBannerUrl());

        DiscoveryTopicObj topic = new DiscoveryTopicObj();
        topic.setJoinUserCount(9999);
        assertEquals("9999", topic.getJoinUserCount());
        topic.setJoinUserCount(12000);
        // 9999 is shown as is, while 12000 is shown as 1.2 in units of 万.
        assertEquals("1.2万", topic.getJoinUserCount());

        TopicDetailObject item = new TopicDetailObject();
        item.setPraise_count(-3);
        // A negative praise count is shown as 0.
        assertEquals(0, item.getPraiseSrcCount());
    }

    @Test
    public void everyResponseParsesFromTheServer() {
        TestApi.useServer();
        TopicDetailResponse detail = fetch(TopicDetailResponse.class, "gettopicinfo", "topic_id", "103");
        assertEquals("每周摄影", detail.getData().getTopic_name());
        assertEquals(2, detail.getData().getObject_list().size());
        assertEquals("p2", detail.getData().getPeriodical_list().get(0).getPeriodical_id());
        assertTrue(detail.getData().is_periodical());
        // sort_type 2: newest first
        assertEquals("第一支舞", fetch(TopicDetailResponse.class, "gettopicinfo", "topic_id", "101")
                .getData().getObject_list().get(1).getVideo_note());
        assertEquals("101", fetch(TopicListResponse.class, "gettopiclist").data.object_list.get(0).getTopic_id());
        assertEquals(3, fetch(TopicMoreResponse.class, "getmoretopic").getData().getObject_list().size());
        assertEquals("达人秀", fetch(PeopleShowResponse.class, "getpeoplelist").getData().getPeople_module_name());
    }

    /**
     * Sends the first-page paging parameters plus extra pairs, with each key at an even index and
     * its value after it. It then waits until onSuccess fires. An odd number of extras runs past
     * the array, and a response that never succeeds makes waitFor fail after 5 seconds.
     */
    private static <T> T fetch(Class<T> type, String method, String... extra) {
        RequestParams params = new RequestParams();
        params.put("page_index", "0");
        params.put("page_size", "20");
        params.put("sort_type", "2");
        for (int i = 0; i < extra.length; i += 2) {
            params.put(extra[i], extra[i + 1]);
        }
        final List<T> answers = new ArrayList<>();
        HttpManager.getInstance().request(type, method, params, new ResponseCallback<T>() {
            @Override
            public void onSuccess(T response) {
                answers.add(response);
            }
        });
        TestApi.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }
}
