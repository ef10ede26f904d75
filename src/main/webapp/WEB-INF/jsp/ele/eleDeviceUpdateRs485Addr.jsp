<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Change the RS485 address (getRs485Addr): eleDev, editPage --%>
<html>
<head><title>Change RS485 address</title></head>
<body>
<h3>RS485 address: ${requestScope.eleDev.alias} (${requestScope.eleDev.sn})</h3>
<p>Current address: ${requestScope.eleDev.comAddress}</p>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_updateRs485Addr.action">
    <input type="hidden" name="eleDevId" value="${requestScope.eleDev.id}"/>
    New address <input name="comAddr" value="${requestScope.eleDev.comAddress}"/>
    <input type="submit" value="Save"/> (the device restarts afterwards)
</form>
</body>
</html>
