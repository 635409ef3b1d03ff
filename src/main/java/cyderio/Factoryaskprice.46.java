/*
 * Sends a notification email about one factory ask-price record to the staff linked to it.
 * sendEmilForDook reads the tenant, record number and status from a map and checks tenant options
 * through optSesEJB. It then gathers the addresses of the operator, staff member and salesman on
 * the record's header rows, merges them into one de-duplicated semicolon list, and mails a message
 * chosen by status. Failures inside the try block are logged and rethrown as EJBException, and the
 * connection is always closed. optSesEJB starts as null, so it must be assigned before the method
 * is called.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;

import entCrm.MailDao;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class Factoryaskprice  {
    Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;

    /**
     * Missing map entries become empty strings; nothing is sent unless both EMAILFORSENDFLAG and
     * EMAILFORSEND are non-empty options for the tenant.
     */
    public void sendEmilForDook(HashMap ma) {
        String tenantID = (String) ma.get("tenantID");
        if (tenantID == null)
            tenantID = "";

        String factoryasknum = (String) ma.get("factoryasknum");
        if (factoryasknum == null)
            factoryasknum = "";

        String status = (String) ma.get("status");
        if (status == null)
            status = "";

        DBManipulation1 dbManipulation = null;
        // This read sits outside the try block, so an exception here skips the logging and
        // wrapping below.
        String EMAILFORSENDFLAG = this.optSesEJB.getOptVal(tenantID, "EMAILFORSENDFLAG");
        String msg = "";
        String msg_title = "";

        String sql = "";
        try {

            String stf_eml = "";
            String emls = "";
            String eml = "";

            ArrayList li = null;

            dbManipulation = new DBManipulation1("usr");

            // Returning here still runs the finally block, which closes the connection opened just
            // above.
            if (EMAILFORSENDFLAG == null || EMAILFORSENDFLAG.equals(""))
                return;


            // Each query yields one row with one column, the list(...,';') aggregate of distinct
            // addresses; doubling single quotes keeps the record number a literal. This one
            // matches staff by name against the operator name.
            sql = new StringBuilder().append("select list(distinct c_eml,';') from ta_stfcod where c_stfnam in(select c_opername from tbt_factoryaskpriceh where c_factoryasknum='").append(factoryasknum.replaceAll("'", "''")).append("')").toString();
            li = dbManipulation.execSQL(sql, 1);
            if (li.size() > 0) {
                stf_eml = (String) ((ArrayList) li.get(0)).get(0);
            }

            // Matches staff by number instead of by name, and appends the result after a
            // separator.
            sql = new StringBuilder().append("select list(distinct c_eml,';') from ta_stfcod where c_stfnum in(select c_stfnum from tbt_factoryaskpriceh where c_factoryasknum='").append(factoryasknum.replaceAll("'", "''")).append("')").toString();
            li = dbManipulation.execSQL(sql, 1);
            if (li.size() > 0) {
                stf_eml = new StringBuilder().append(stf_eml).append(";").append((String) ((ArrayList) li.get(0)).get(0)).toString();
            }

            sql = new StringBuilder().append("select list(distinct c_eml,';') from ta_stfcod where c_stfnum in(select c_salesmannum from tbt_factoryaskpriceh where c_factoryasknum='").append(factoryasknum.replaceAll("'", "''")).append("')").toString();
            li = dbManipulation.execSQL(sql, 1);
            if (li.size() > 0) {
                stf_eml = new StringBuilder().append(stf_eml).append(";").append((String) ((ArrayList) li.get(0)).get(0)).toString();
            }

            // Example: "a@x;b@y" + ";" + "b@y" gives "a@x;b@y;b@y", which splits into a@x, b@y,
            // b@y; the loop below keeps a@x and b@y in first-seen order.
            stf_eml = stf_eml.replaceAll(";;", ";");
            String[] stf_emls = stf_eml.split(";");
            ArrayList list = new ArrayList();

            for (int i = 0; i < stf_emls.length; i++) {
                if (!list.contains(stf_emls[i])) {
                    list.add(stf_emls[i]);
                }
            }

            for (int i = 0; i < list.size(); i++) {
                emls = new StringBuilder().append(emls).append(list.get(i)).append(";").toString();
            }


            // Drops the separator appended after the last address.
            if (emls.length() > 0) {
                emls = emls.substring(0, emls.length() - 1);
            }


            // Status "5" gives the approval notice and "6" the shipped notice, with the same text
            // as title and body; any other status leaves both empty.
            if (status.equals("5")) {
                msg = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已审核通过，请及时跟进。").toString();
                msg_title = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已审核通过，请及时跟进。").toString();
            } else if (status.equals("6")) {
                msg = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已发货，请及时跟进。").toString();
                msg_title = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已发货，请及时跟进。").toString();
            }

            if (!emls.equals("")) {
                // Sender address, used as the first argument to sendonemail.
                String EMAILFORSEND = this.optSesEJB.getOptVal(tenantID, "EMAILFORSEND");
                if (EMAILFORSEND == null || EMAILFORSEND.equals(""))
                    return;
                MailDao mailDao = new MailDao();
                mailDao.sendonemail(EMAILFORSEND, emls, msg_title, msg);
            }
        } catch (Exception ex) {
            // The same message goes to the console and the log before being turned into the
            // EJBException text.
            System.out.println(new StringBuilder().append("ERROR->Factoryaskprice->sendEmilForDook->").append(ex.getMessage()).toString());
            this.log.writeLog("ERROR", "", "", "Factoryaskprice", "sendEmilForDook()",
                    ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            // Errors from closing are ignored so they cannot replace the result or the exception
            // already thrown.
            if (dbManipulation != null)
                try {
                    dbManipulation.disConnect();
                } catch (Exception localException1) {
                }
        }
    }


}
