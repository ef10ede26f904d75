<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Shared page of the device operations picked by getDevIds / getDevIdsBySyncData / getSyncTime:
     "type" names the operation (an eleDevice method); retIds, devicesName, disabledDevName, offlineDevName --%>
<%
    String type = request.getParameter("type");
    String ids = (String) request.getAttribute("retIds");
    String devicesName = (String) request.getAttribute("devicesName");
%>
<html>
<head><title>Device operation</title></head>
<body>
<h3>Operation: <%= type %></h3>
<p>Devices:</p>
<ul>
<%
    // devicesName: "type name:alias&id,alias&id;type name:..."
    if (devicesName != null) {
        for (String group : devicesName.split(";")) {
            int colon = group.indexOf(':');
            if (colon < 0) {
                continue;
            }
            StringBuilder aliases = new StringBuilder();
            for (String dev : group.substring(colon + 1).split(",")) {
                int amp = dev.lastIndexOf('&');
                if (!dev.isEmpty()) {
                    aliases.append(aliases.length() > 0 ? ", " : "").append(amp < 0 ? dev : dev.substring(0, amp));
                }
            }
%>
    <li><%= group.substring(0, colon) %>: <%= aliases %></li>
<%
        }
    }
%>
</ul>
<p>${empty requestScope.disabledDevName ? '' : 'Disabled (left out): '}${requestScope.disabledDevName}</p>
<p>${empty requestScope.offlineDevName ? '' : 'Offline (left out): '}${requestScope.offlineDevName}</p>
<% if (ids != null && !ids.isEmpty()) { %>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_<%= type %>.action"
      <%= "upgradeFirmware".equals(type) ? "enctype=\"multipart/form-data\"" : "" %>>
    <input type="hidden" name="ids" value="<%= ids %>"/>
    <input type="hidden" name="devIds" value="<%= ids %>"/>
    <input type="hidden" name="id" value="<%= ids %>"/>
<% if ("syncAllData".equals(type)) { %>
    <input type="checkbox" name="optBox" value="eleLevel" checked="checked"/> Elevator levels
    <input type="checkbox" name="optBox" value="timeZoneAndHoliday" checked="checked"/> Time segments and holidays
    <input type="checkbox" name="optBox" value="floorOpt" checked="checked"/> Floor options
    <input type="checkbox" name="optBox" value="readerOpt" checked="checked"/> Reader options
    <input type="checkbox" name="optBox" value="wiegandFmt"/> Wiegand formats<br/>
<% } else if ("upgradeFirmware".equals(type)) { %>
    Firmware file <input type="file" name="devFile"/> File type <input name="devRadio" value="0"/><br/>
<% } else if ("uploadEleLogs".equals(type)) { %>
    <input type="radio" name="get_records" value="1" checked="checked"/> New events only
    <input type="radio" name="get_records" value="0"/> All events<br/>
<% } else if ("uploadUserInfo".equals(type)) { %>
    <input type="radio" name="dataType" value="0" checked="checked"/> Users
    <input type="radio" name="dataType" value="1"/> Fingerprints
    <input type="radio" name="dataType" value="2"/> Faces
    <input type="checkbox" name="dataCountOnly" value="true"/> Counts only<br/>
<% } else if ("modifyButtonOpenDuration".equals(type)) { %>
    Lock open duration (s) <input name="lockOpenDuration" value="5"/>
    Card number <input name="cardNo"/>
    Valid from <input name="effectStartTime"/> to <input name="effectEndTime"/> (yyyy-MM-dd)<br/>
<% } %>
    <input type="submit" value="Start"/>
</form>
<% } else { %>
<p>No device can take this operation.</p>
<% } %>
</body>
</html>
