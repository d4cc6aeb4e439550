package start;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utility.CommonUtil;
import utility.DBOperation;

/**
 * The start: /Accounting/<package path>/<Class>/<method> creates the business
 * class and calls the public method it declares (not one it inherits, such as
 * ConstructSearch's executeQuery) with a DBOperation, the request, and each
 * other argument from the request parameter named like the Java parameter
 * (a text or list the request lacks is null). Of several public methods of the
 * name, the one the request supplies most parameters of is called.
 * Each request parameter is also a request attribute of its name, as the page
 * set them. A Vector answers one element a line; null or false answers 400
 * with the class's getErrMsg(), then its getErrMsgVector() a line each.
 */
public class ActionServlet extends HttpServlet {
    @Override
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
        res.setContentType("text/plain;charset=UTF-8");
        String strPath = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
        int iLastSlash = strPath.lastIndexOf('/');
        String strClassName = strPath.substring(1, Math.max(iLastSlash, 1)).replace('/', '.');
        String strMethodName = strPath.substring(iLastSlash + 1);
        Class<?> cls;
        try {
            cls = Class.forName(strClassName);
        } catch (ClassNotFoundException e) {
            res.sendError(404, "No class " + strClassName);
            return;
        }
        Method method = null;
        int iBestSupplied = -1;
        for (Method m : cls.getMethods()) {
            int iSupplied = supplied(m, req);
            if (m.getName().equals(strMethodName) && m.getDeclaringClass() == cls && iSupplied >= 0
                    && (iSupplied > iBestSupplied || (iSupplied == iBestSupplied && m.getParameterCount() < method.getParameterCount()))) {
                method = m;
                iBestSupplied = iSupplied;
            }
        }
        if (method == null) {
            res.sendError(404, "No method " + strMethodName + " of " + strClassName + " takes the parameters given.");
            return;
        }
        req.getSession(); // the classes read their session; without a sign-in they answer that the user is logged out
        for (String strName : java.util.Collections.list(req.getParameterNames())) // what the page set as request attributes
            if (req.getAttribute(strName) == null)
                req.setAttribute(strName, req.getParameter(strName));
        DBOperation dbOP = null;
        try {
            dbOP = new DBOperation();
            Object objInstance = newInstance(cls, req);
            Object[] aobjArgs = new Object[method.getParameterCount()];
            Parameter[] aParams = method.getParameters();
            for (int i = 0; i < aParams.length; ++i) {
                try {
                    aobjArgs[i] = argument(aParams[i], dbOP, req);
                } catch (NumberFormatException e) {
                    res.sendError(400, "Invalid value of " + aParams[i].getName() + ": " + req.getParameter(aParams[i].getName()));
                    return;
                }
            }
            Object objResult = method.invoke(objInstance, aobjArgs);
            if (method.getReturnType() != void.class && (objResult == null || Boolean.FALSE.equals(objResult))) {
                res.setStatus(400);
                res.getWriter().println(errMsg(objInstance));
                Vector vErrMsg = errMsgVector(objInstance);
                for (int i = 0; vErrMsg != null && i < vErrMsg.size(); ++i)
                    res.getWriter().println(vErrMsg.elementAt(i));
            } else if (objResult instanceof Vector) {
                Vector vResult = (Vector) objResult;
                for (int i = 0; i < vResult.size(); ++i)
                    res.getWriter().println(vResult.elementAt(i));
            } else if (objResult != null) {
                res.getWriter().println(objResult);
            }
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            res.sendError(500, String.valueOf(e.getCause()));
        } catch (Exception e) {
            e.printStackTrace();
            res.sendError(500, String.valueOf(e));
        } finally {
            if (dbOP != null)
                dbOP.cleanUP();
        }
    }

    /** How many parameters the request supplies; -1 when it lacks a number or a flag (a missing text or list is null). */
    private static int supplied(Method m, HttpServletRequest req) {
        int iSupplied = 0;
        for (Parameter p : m.getParameters()) {
            if (p.getType() == DBOperation.class || p.getType() == HttpServletRequest.class)
                continue;
            if (req.getParameter(p.getName()) != null)
                ++iSupplied;
            else if (p.getType() != String.class && p.getType() != Vector.class)
                return -1;
        }
        return iSupplied;
    }

    private static Object newInstance(Class<?> cls, HttpServletRequest req) throws Exception {
        try {
            Constructor<?> c = cls.getConstructor(HttpServletRequest.class);
            return c.newInstance(req);
        } catch (NoSuchMethodException e) {
            return cls.getConstructor().newInstance();
        }
    }

    private static Object argument(Parameter p, DBOperation dbOP, HttpServletRequest req) {
        Class<?> type = p.getType();
        if (type == DBOperation.class)
            return dbOP;
        if (type == HttpServletRequest.class)
            return req;
        String strValue = req.getParameter(p.getName());
        if (strValue == null)
            return null;
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(strValue.trim());
        if (type == long.class || type == Long.class)
            return Long.valueOf(strValue.trim());
        if (type == double.class || type == Double.class)
            return Double.valueOf(strValue.trim());
        if (type == float.class || type == Float.class)
            return Float.valueOf(strValue.trim());
        if (type == boolean.class || type == Boolean.class)
            return strValue.equals("1") || strValue.equalsIgnoreCase("true");
        if (type == Vector.class)
            return CommonUtil.convertCSVToVector(strValue);
        return strValue;
    }

    /** The list of the rows a refused call found wrong, where the class keeps one (getErrMsgVector). */
    private static Vector errMsgVector(Object objInstance) {
        try {
            return (Vector) objInstance.getClass().getMethod("getErrMsgVector").invoke(objInstance);
        } catch (Exception e) {
            return null;
        }
    }

    private static String errMsg(Object objInstance) {
        try {
            return String.valueOf(objInstance.getClass().getMethod("getErrMsg").invoke(objInstance));
        } catch (Exception e) {
            return "Operation failed.";
        }
    }
}
