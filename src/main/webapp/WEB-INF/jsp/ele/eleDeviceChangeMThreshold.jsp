<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Change the fingerprint match threshold (getById type=changeMThreshold): tempEleDevice, mThreshold --%>
<html>
<head><title>Change match threshold</title></head>
<body>
<% request.setAttribute("dev", request.getAttribute("tempEleDevice")); %>
<h3>Match threshold: ${dev.alias} (${dev.sn})</h3>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_changeDevMThreshold.action">
    <input type="hidden" name="eleDevice.id" value="${dev.id}"/>
    Threshold <input name="mThreshold" value="${requestScope.mThreshold}"/>
    <input type="submit" value="Save"/>
</form>
</body>
</html>
