<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Search the network for devices (getById type=searchDev), change a found one's address, add it --%>
<html>
<head><title>Search devices</title></head>
<body>
<h3>Search devices</h3>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_searchDev.action">
    <input type="hidden" name="nowTime" value="<%= System.currentTimeMillis() %>"/>
    <input type="submit" value="Search"/> (lists the devices found, with their MAC, IP and serial number)
</form>
<h4>Change a found device's address</h4>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_modifyIPAddress.action">
    MAC <input name="mac"/><br/>
    <input type="radio" name="type" value="devIP" checked="checked"/> Device IP:
    IP <input name="newIP"/> Mask <input name="subnetMask"/> Gateway <input name="gateway"/><br/>
    <input type="radio" name="type" value="server"/> Server address:
    IP <input name="webServerIP"/> Port <input name="webServerPort"/><br/>
    <input type="submit" value="Change"/>
</form>
<h4>Add a found device</h4>
<form method="post" action="${pageContext.request.contextPath}/eleDevice_searchAddDev.action">
    <input type="hidden" name="eleDevice.commType" value="1"/>
    <input type="hidden" name="eleDevice.deviceMode" value="1"/>
    Alias <input name="eleDevice.alias"/> IP <input name="eleDevice.ipAddress"/>
    Port <input name="eleDevice.ipPort" value="4370"/> Password <input type="password" name="eleDevice.commPwd"/><br/>
    Extension boards <input name="eleDevice.extBoardCount" value="1"/>
    Relays per board <input name="eleDevice.relayPerBoard" value="16"/>
    Area id <input name="eleDevice.baseArea.id" value="1"/><br/>
    Device options (JSON, must hold ~SerialNumber) <textarea name="acpanelOptions" rows="2" cols="60"></textarea><br/>
    Clear data on the device <input type="checkbox" name="clearAllData" value="1"/>
    <input type="submit" value="Add"/>
</form>
</body>
</html>
