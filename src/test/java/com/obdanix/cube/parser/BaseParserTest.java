/*
 * Fixes how BaseParser reads server JSON replies and how JsonData builds request bodies. A reply
 * carries code, data and message: the parser maps code to status, keeps data as raw JSON text, and
 * gives null for null, non-JSON or code-less input. The list parser reads the times array inside
 * data, and only when code is 200.
 */
package com.obdanix.cube.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdanix.cube.bean.ResultObject;
import com.obdanix.cube.http.JsonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseParserTest {

    @Test
    public void readsCodeDataAndMessage() {
        ResultObject result = BaseParser.initWithJsonStr("{\"code\":3,\"data\":{\"a\":1},\"message\":\"m\"}");
        assertEquals(3, result.getStatus());
        // data comes back as its JSON text rather than as a parsed object.
        assertEquals("{\"a\":1}", result.getData());
        assertEquals("m", result.getMessage());
        assertEquals("m", BaseParser.getJsonMessage("{\"code\":3,\"message\":\"m\"}"));
    }

    @Test
    public void emptyBrokenOrCodelessRepliesGiveNoResult() {
        assertNull(BaseParser.initWithJsonStr(null));
        assertNull(BaseParser.initWithJsonStr("<html>"));
        assertNull(BaseParser.initWithJsonStr("{\"message\":\"m\"}"));
        assertNull(BaseParser.getJsonMessage(""));
        // A null reply makes the code check false instead of throwing.
        assertFalse(BaseParser.checkJsonCodeException(null));
    }

    @Test
    public void codeAndDataChecks() {
        // In these cases the code check is true only for code 0.
        assertTrue(BaseParser.checkJsonCodeException("{\"code\":0}"));
        assertFalse(BaseParser.checkJsonCodeException("{\"code\":1}"));
        // The data check is true when data is present but an empty string. It is false when data
        // has content, and also false when the data key is missing.
        assertTrue(BaseParser.checkJsonDataException("{\"code\":0,\"data\":\"\"}"));
        assertFalse(BaseParser.checkJsonDataException("{\"code\":0,\"data\":\"x\"}"));
        assertFalse(BaseParser.checkJsonDataException("{\"code\":0}"));
    }

    @Test
    public void parsesTheTimesListOnlyForCode200() {
        String data = "{\"diff\":1,\"times\":[\"a\",\"b\"]}";
        // With code 200 the times array becomes a list of the given element type. The same data
        // under code 0 gives null.
        assertEquals(Arrays.asList("a", "b"),
                BaseParser.paser2List("{\"code\":200,\"data\":" + data + "}", String.class));
        assertNull(BaseParser.paser2List("{\"code\":0,\"data\":" + data + "}", String.class));
    }

    @Test
    public void buildsLoginJson() throws Exception {
        JsonData jsonData = new JsonData();
        JSONObject login = new JSONObject(jsonData.loginJSONData("amy", "p w"));
        assertEquals("amy", login.getString("userName"));
        assertEquals("p w", login.getString("passWord"));
        // createJSON wraps the object under a data key, and null gives an empty object.
        assertEquals("{\"data\":{\"k\":1}}", jsonData.createJSON(new JSONObject().put("k", 1)));
        assertEquals("{}", jsonData.createJSON(null));
    }
}
