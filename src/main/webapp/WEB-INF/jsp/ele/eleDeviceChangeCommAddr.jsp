<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Change a device's IP settings (getById type=changeIp): tempEleDevice --%>
<html>
<head><title>Change IP address</title></head>
<body>
<% request.setAttribute("dev", request.getAttribute("tempEleDevice")); %>
<h3>Change IP address: ${dev.alias} (${dev.sn})</h3>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_changeDevIp.action">
    <input type="hidden" name="eleDevice.id" value="${dev.id}"/>
    IP address <input name="eleDevice.ipAddress" value="${dev.ipAddress}"/><br/>
    Subnet mask <input name="eleDevice.subnetMask" value="${dev.subnetMask}"/><br/>
    Gateway <input name="eleDevice.gateway" value="${dev.gateway}"/><br/>
    <input type="submit" value="Save"/> (the device restarts afterwards)
</form>
</body>
</html>
