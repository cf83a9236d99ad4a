/*
 * Drives each alumni presenter directly against the local server that Robo.signIn starts, and
 * hands every presenter the same dynamic proxy as its view. The proxy records each view callback
 * as an array holding the method name followed by its arguments. next() waits for such a record,
 * removes the oldest one and checks its name. Each test must therefore consume callbacks in
 * exactly the order the presenter sends them, and an unexpected extra callback fails the next
 * check.
 */
package com.norlatro.itfer.AlumniCircle;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norlatro.itfer.AlumniCircle.bean.MyDynamicBean;
import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.bean.infoBean;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.http.commentDetailsView;
import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.Robo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Each presenter against the alumni API's replacement, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    /**
     * Written by the proxy on whatever thread calls the view, and drained in first-in, first-out
     * order by next().
     */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * A single object implements all four view interfaces, so any presenter accepts it after a
     * cast; every view method returns null.
     */
    private final Object view = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{infoCenterView.class, commentDetailsView.class, repluView.class, alumniView.class},
            (proxy, method, args) -> {
                // The record has one slot for the name plus one slot per argument, so a callback
                // without arguments, such as noData, becomes a one-element array.
                Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                call[0] = method.getName();
                // When there are no arguments the source is the record itself with a copy length
                // of zero, which avoids passing null to arraycopy. For example, showToast(x) is
                // recorded as {"showToast", x}.
                System.arraycopy(args == null ? call : args, 0, call, 1, call.length - 1);
                calls.add(call);
                return null;
            });
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Signs in afresh before each test, so every test starts from the same server data,
        // whatever earlier tests changed.
        Robo.signIn();
        context = MyApplication.getInstance();
    }

    /** Waits for the next call the view gets, and takes it. */
    private Object[] next(String name) throws InterruptedException {
        // Robo.until idles the main looper while it polls, which lets presenter callbacks posted
        // there arrive.
        Robo.until(() -> !calls.isEmpty());
        // Removes the head of the list, so a callback that comes in a different order fails the
        // name check below.
        Object[] call = calls.remove(0);
        assertEquals(name, call[0]);
        return call;
    }

    @Test
    public void aUsersPostsComePagedWithTheirProfile() throws Exception {
        infoCenterPresenter presenter = new infoCenterPresenter((infoCenterView) view, context);
        // The first page reports a maximum index of 2 and lists the newest post first.
        presenter.initAlumniDate("2017001", 1, 1);
        MyDynamicBean page = (MyDynamicBean) next("setMynamic")[1];
        assertEquals(2, page.getMAX_INDEX());
        alumniInfoBean newest = page.getDATA_LIST().get(0);
        assertEquals("今天的食堂真不错。", newest.getSPEAK_CONTENT());
        assertEquals("D-01", newest.getDEL());

        // With 3 as the second argument, the presenter sends noData and then a toast, in that
        // order.
        presenter.initAlumniDate("2017001", 3, 1);
        next("noData");
        assertEquals("暂无更多动态", next("showToast")[1]);

        // A known id yields setUserInfo; an unknown id yields only a toast.
        presenter.getInfo("2017001");
        infoBean info = (infoBean) next("setUserInfo")[1];
        assertEquals("张三", info.getNickName());
        assertEquals("计算机1701班", info.getOrganizationName());
        presenter.getInfo("nobody");
        assertEquals("用户不存在", next("showToast")[1]);
    }

    @Test
    public void onePostIsShownAsItsReaderSeesItOrReportedDeleted() throws Exception {
        commentDetailsPresenter presenter = new commentDetailsPresenter((commentDetailsView) view);
        // Read as user 2017002, so the praise and delete flags asserted below are those this
        // reader sees, not the flags the first test saw for 2017001.
        presenter.getDynamic("2017002", "S1", context);
        alumniInfoBean post = (alumniInfoBean) next("setDynamic")[1];
        assertEquals("S-01", post.getPRAISE());
        assertEquals("D-02", post.getDEL());
        assertEquals(4, post.getCOMMENT_NUM());
        assertEquals("校园生活", post.getTYPE_NAME());
        assertEquals("P-03", post.getCOMMENT_LIST().get(2).getTYPE());
        assertEquals("张三", post.getCOMMENT_LIST().get(2).getRECEIVE_USER_NAME());

        // An unknown post id yields Deleted followed by a toast.
        presenter.getDynamic("2017001", "S404", context);
        next("Deleted");
        assertEquals("该动态已删除", next("showToast")[1]);
    }

    @Test
    public void onlyOnesOwnReplyIsDeletedAndTheRestAreCounted() throws Exception {
        replyPresenter presenter = new replyPresenter((repluView) view);
        // The callback's arguments are a success flag, an unchecked second value and a zanBean
        // that holds the remaining reply count.
        presenter.deleteReply(context, 0, "R3");
        Object[] deleted = next("deleteReply");
        assertEquals(true, deleted[1]);
        assertEquals(1, ((zanBean) deleted[3]).getReply());

        // The same call with 1 and another reply id fails with false and then a toast.
        presenter.deleteReply(context, 1, "R4");
        assertEquals(false, next("deleteReply")[1]);
        assertEquals("只能删除自己的回复", next("showToast")[1]);
    }

    @Test
    public void likesCommentsAndDeletionsFollowEachRequest() throws Exception {
        alumniPresenter presenter = new alumniPresenter((alumniView) view, context);
        // The Zan callback carries a success flag, the zanBean with the new praise count, and the
        // last argument echoed back, here 5.
        presenter.zan("S1", "2017001", "2017001", "P-01", "S-01", 5);
        Object[] liked = next("Zan");
        assertEquals(true, liked[1]);
        assertEquals(3, ((zanBean) liked[2]).getPraise());
        assertEquals(5, liked[3]);
        presenter.cancelZan("S1", "2017001", "2017001", "P-01", "S-02", 5);
        assertEquals(2, ((zanBean) next("Zan")[2]).getPraise());
        // On comment C2, cancelling drops the praise count to 0.
        presenter.cancelZan("C2", "2017002", "2017001", "P-02", "S-02", 0);
        assertEquals(0, ((zanBean) next("Zan")[2]).getPraise());

        presenter.repiyDynamic(1, "S1", "2017001", "我报名");
        Object[] reply = next("reply");
        assertEquals("我报名", reply[2]);
        // A fresh details presenter confirms the reply was stored: S1 had 4 comments, now has 5,
        // and the fifth one (index 4) has the id the reply callback returned.
        new commentDetailsPresenter((commentDetailsView) view).getDynamic("2017001", "S1", context);
        alumniInfoBean post = (alumniInfoBean) next("setDynamic")[1];
        assertEquals(5, post.getCOMMENT_NUM());
        assertEquals(((saveCommentBean) reply[1]).getCOMMENT_ID(), post.getCOMMENT_LIST().get(4).getID());

        // A post of another user is refused with a toast; deleting S6 echoes the position 2 back,
        // and liking S6 afterwards reports that the content is gone.
        presenter.deleteDynamic("S7", 2, context);
        assertEquals("只能删除自己的动态", next("showToast")[1]);
        presenter.deleteDynamic("S6", 2, context);
        assertEquals(2, next("delete")[1]);
        presenter.zan("S6", "2017001", "2017001", "P-01", "S-01", 2);
        assertEquals("内容已删除", next("showToast")[1]);
    }
}
