<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Change the communication password (getById type=changePwd): tempEleDevice --%>
<html>
<head><title>Change communication password</title></head>
<body>
<% request.setAttribute("dev", request.getAttribute("tempEleDevice")); %>
<h3>Change communication password: ${dev.alias} (${dev.sn})</h3>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_checkPwd.action">
    <input type="hidden" name="deviceId" value="${dev.id}"/>
    Old password <input type="password" name="oldCommPwd"/>
    <input type="submit" value="Check"/>
</form>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_changeDevPwd.action">
    <input type="hidden" name="eleDevice.id" value="${dev.id}"/>
    New password <input type="password" name="eleDevice.commPwd"/>
    <input type="submit" value="Save"/>
</form>
</body>
</html>
